/*
 * Robolectric tests that drive the album screen inside the host activity's fragment container.
 * They open it from the camera page's library button, select, flag and delete pictures, leave for
 * the news and camera pages, and import pictures through the image picker. Each test builds its
 * own host and fixture files, so no state passes between tests. BwTestSupport.idle or waitFor
 * follows each click so that the fragment change or update it starts has run before the assertions
 * read the screen. The picker tests register the fake media store before any activity is built, so
 * the picker reads those rows.
 */
package ixvonix.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alnonix.perfect.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import ixvonix.BwTestSupport;
import ixvonix.camera.CameraFragment;
import ixvonix.imagepicker.ImagePickerActivity;
import ixvonix.settings.WebFragment;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Returns whatever fragment sits in R.id.container right now. Callers read it again after each
     * navigation because the instance changes with every screen.
     */
    private static Fragment page(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Two pictures in the album, b newer than a; the camera's library button opens the album. */
    private static AlbumFragment openAlbum(Activity host) throws Exception {
        // At this point the container must hold the camera page, since its view has the library
        // button. The instanceof check then confirms that the click swapped the container to the
        // album.
        page(host).getView().findViewById(R.id.library).performClick();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof AlbumFragment);
        return (AlbumFragment) page(host);
    }

    /**
     * Creates the three files this album uses for one picture: the full 320 x 240 jpeg, a 160 x
     * 120 thumbnail, and an empty .effect file beside the jpeg. Only the thumbnail's modified time
     * is set. The full image is returned because getSelectedFiles reports its path.
     */
    private static File picture(Activity host, String name, long time) throws Exception {
        File dir = host.getFilesDir();
        File image = BwTestSupport.jpeg(new File(dir, name + ".jpg"), 320, 240, Color.WHITE, Color.BLACK);
        File thumb = BwTestSupport.jpeg(new File(dir, name + "_thumb.jpg"), 160, 120, Color.WHITE, Color.BLACK);
        new File(dir, name + ".jpg.effect").createNewFile();
        thumb.setLastModified(time);
        return image;
    }

    /**
     * Clicks the image inside the row at this adapter position. findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, so the positions used here are rows already on
     * screen.
     */
    private static void tap(AlbumView album, int position) {
        album.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
        BwTestSupport.idle();
    }

    /** Newest first; select, flag, delete after the confirmation; the camera and news buttons. */
    @Test
    public void browseSelectFlagDelete() throws Exception {
        Activity host = BwTestSupport.startHost();
        // a's thumbnail time is 1000000 and b's is 2000000, so b is the newer picture and is
        // expected at position 0.
        File a = picture(host, "a", 1000000L);
        File b = picture(host, "b", 2000000L);
        AlbumFragment page = openAlbum(host);
        View root = page.getView();
        AlbumView album = (AlbumView) root.findViewById(R.id.listView);
        assertEquals(2, album.getAdapter().getItemCount());
        assertFalse(root.findViewById(R.id.album_edit).isEnabled());

        // Tapping row 0 selects b. The selection is reported as the full jpeg's path, and
        // selecting something enables edit and shows share.
        tap(album, 0);
        assertEquals(b.getPath(), album.getSelectedFiles().get(0));
        assertTrue(root.findViewById(R.id.album_edit).isEnabled());
        assertEquals(View.VISIBLE, root.findViewById(R.id.album_share).getVisibility());

        // Flag acts on the current selection, so the flag icon shows on row 0 only because b is
        // still selected.
        root.findViewById(R.id.album_flag).performClick();
        BwTestSupport.idle();
        assertEquals(View.VISIBLE, album.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flag).getVisibility());

        // Delete removes nothing by itself. It shows a dialog fragment tagged "dialog" in the
        // album's child fragment manager, and only that dialog's positive button deletes.
        root.findViewById(R.id.album_delete).performClick();
        BwTestSupport.idle();
        DialogFragment question = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BwTestSupport.idle();
        // Deleting b also removes its .effect file, leaves a in place, and drops the adapter from
        // two rows to one.
        assertFalse(b.exists());
        assertFalse(new File(b.getPath() + ".effect").exists());
        assertTrue(a.exists());
        assertEquals(1, album.getAdapter().getItemCount());

        // The news button replaces the album with the web page. Back returns to the previous page,
        // whose shoot button then brings up the camera.
        root.findViewById(R.id.news).performClick();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof WebFragment);
        host.onBackPressed();
        BwTestSupport.idle();
        page(host).getView().findViewById(R.id.shoot).performClick();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof CameraFragment);
    }

    /** A media row with no file path is left out of the picker's albums and of the album's pictures. */
    @Test
    public void pickerSkipsARowWithoutAPath() throws Exception {
        // All three rows share album id "2" and the name "Camera". The last argument orders them
        // by age, the same way importFromThePicker's newest-first check relies on it.
        BwTestSupport.FakeMediaStore media = BwTestSupport.FakeMediaStore.register();
        media.addImage("2", "Camera", "/sdcard/DCIM/x.jpg", 100);
        media.addImage("2", "Camera", "/sdcard/DCIM/y.jpg", 300);
        media.addImage("2", "Camera", "/sdcard/DCIM/z.jpg", 200);
        // Row 2 is z, the third row added. Setting its _data column to null leaves a row with no
        // path.
        media.rows.get(2).putNull("_data");
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        ListView albums = (ListView) picker.findViewById(R.id.gallery_list);
        // x and y still fill the one album, and clicking it lists two pictures instead of three.
        assertEquals(1, albums.getAdapter().getCount());
        albums.performItemClick(null, 0, 0);
        BwTestSupport.idle();
        assertEquals(2, ((GridView) picker.findViewById(R.id.gallery_grid)).getAdapter().getCount());
    }

    /** "+" opens the picker; two pictures picked from an album are copied into the album. */
    @Test
    public void importFromThePicker() throws Exception {
        BwTestSupport.FakeMediaStore media = BwTestSupport.FakeMediaStore.register();
        Activity host = BwTestSupport.startHost();
        // Each source is a real, single-colour jpeg under the app's external files dir, so the
        // import has bytes to copy.
        File dcim = new File(host.getExternalFilesDir(null), "DCIM");
        String x = BwTestSupport.jpeg(new File(dcim, "x.jpg"), 320, 240, Color.RED, Color.RED).getPath();
        String y = BwTestSupport.jpeg(new File(dcim, "y.jpg"), 320, 240, Color.BLUE, Color.BLUE).getPath();
        String z = BwTestSupport.jpeg(new File(dcim, "z.jpg"), 320, 240, Color.GREEN, Color.GREEN).getPath();
        // x and y share album "2"; z alone is in album "7".
        media.addImage("2", "Camera", x, 100);
        media.addImage("2", "Camera", y, 300);
        media.addImage("7", "Download", z, 200);
        AlbumFragment page = openAlbum(host);
        // The "+" button starts the picker for a result. The test takes the intent from the shadow
        // instead of a real launch and builds the picker from that same intent.
        page.getView().findViewById(R.id.album_add).performClick();
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        ListView albums = (ListView) picker.findViewById(R.id.gallery_list);
        assertEquals(2, albums.getAdapter().getCount());       // Camera, Download (by name)
        albums.performItemClick(null, 0, 0);
        BwTestSupport.idle();
        GridView grid = (GridView) picker.findViewById(R.id.gallery_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // y carries the largest value, 300, so it heads the grid. The image's mUri string is
        // compared with the plain file path.
        assertEquals(y, ((ixvonix.imagepicker.Image) grid.getAdapter().getItem(0)).mUri.toString());   // newest first
        picker.findViewById(R.id.sort_name).performClick();
        assertEquals(y, ((ixvonix.imagepicker.Image) grid.getAdapter().getItem(0)).mUri.toString());   // names descending
        // Positions 0 and 1 are picked. Done finishes the picker with both uris in
        // EXTRA_IMAGE_URIS.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.action_btn_done).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(2, result.getParcelableArrayExtra(ImagePickerActivity.EXTRA_IMAGE_URIS).length);

        // The result goes back to the host as RESULT_OK. The copy is not finished after one call,
        // so waitFor polls until the album shows two rows.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
        AlbumView album = (AlbumView) page.getView().findViewById(R.id.listView);
        BwTestSupport.waitFor(() -> album.getAdapter().getItemCount() == 2);
        // Imported files keep their source names in the files dir and each gets a _thumb jpeg, as
        // x.jpg and y_thumb.jpg show. The progress bar is hidden once the import is done.
        assertTrue(new File(host.getFilesDir(), "x.jpg").exists());
        assertTrue(new File(host.getFilesDir(), "y_thumb.jpg").exists());
        assertEquals(View.GONE, page.getView().findViewById(R.id.progressBar).getVisibility());
    }
}
