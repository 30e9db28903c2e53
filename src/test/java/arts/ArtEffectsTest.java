/*
 * Robolectric tests that drive the Art Effects flow end to end, against HTTP servers started once
 * by a shell script. The flow runs from the home tile through the picture pick to UploadActivity,
 * its style grid, then save and share. Helpers open the activity chain with a given file and click
 * list items after laying the list out by hand. They also read the private mShareUrl by reflection
 * and pump the main looper until a condition holds. Server answers arrive on that looper, so every
 * wait goes through waitFor.
 */
package arts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import arts.activities.SavedArts;
import arts.activities.UploadActivity;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Activity.Select_Activity;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.alnonix.perfect.photoeditor.discover.DiscoverFeedTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Art Effects against the local style-transfer server (stubs/servers/routes/arts.js). */
@RunWith(RobolectricTestRunner.class)
public class ArtEffectsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // The script must exit with 0 before any test runs; inheritIO puts its output in the test
        // log.
        Process p = new ProcessBuilder("bash", "stubs/servers/start.sh").inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    /** A picture picked after the Art Effects tile shows, and the styles load. */
    @Test
    public void pickedPictureShowsAndStylesLoad() throws Exception {
        UploadActivity upload = openWith(photo("photo.jpg"));
        assertNotNull(((ImageView) upload.findViewById(R.id.preview)).getDrawable());
        RecyclerView grid = stylesOf(upload);
        // The server's style list is expected to hold four styles.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    /** Two styles give two different results, each shown in the preview. */
    @Test
    public void twoStylesGiveTwoDifferentResults() throws Exception {
        UploadActivity upload = openWith(photo("photo.jpg"));
        RecyclerView grid = stylesOf(upload);
        byte[] first = download(styleAndWait(upload, grid, 0, null));
        // Passing the first address as before makes the wait last until the second style's result
        // replaces it, not until any address exists.
        byte[] second = download(styleAndWait(upload, grid, 1, shareUrl(upload)));
        assertFalse(Arrays.equals(first, second));
        assertTrue(first[1] == 'P' && second[1] == 'P'); // PNG images computed by the server
        assertEquals(View.VISIBLE, upload.findViewById(R.id.preview).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.btnShare).getVisibility());
    }

    /** A photo the server can't read ends in its error status: the message shows, no result. */
    @Test
    public void unreadablePhotoShowsTheErrorMessage() throws Exception {
        File notAnImage = File.createTempFile("notes", ".jpg");
        // The file holds text bytes under a .jpg name, so the app accepts it but the server can't
        // read it as a picture.
        Files.write(notAnImage.toPath(), "not a picture".getBytes());
        UploadActivity upload = openWith(notAnImage);
        RecyclerView grid = stylesOf(upload);
        tap(grid, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An error occurred while processing your image. Try again later.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.preview).getVisibility());
        // btnStyle, which the save test clicks to save, staying gone shows that no result was
        // offered.
        assertEquals(View.GONE, upload.findViewById(R.id.btnStyle).getVisibility());
    }

    /** Save writes the result into the app folder's arts/, which My Artworks lists. */
    @Test
    public void savedResultShowsInMyArtworks() throws Exception {
        UploadActivity upload = openWith(photo("photo.jpg"));
        styleAndWait(upload, stylesOf(upload), 0, null);
        upload.findViewById(R.id.btnStyle).performClick();
        File arts = new File(Environment.getExternalStorageDirectory(), "PerfectPhotoEditor/arts");
        // The write is awaited until exactly one non-empty file is in the folder.
        waitFor(() -> arts.listFiles() != null && arts.listFiles().length == 1 && arts.listFiles()[0].length() > 0);

        // SavedArts is built after the save, so its list reflects the folder as it stands now.
        SavedArts saved = Robolectric.buildActivity(SavedArts.class, new Intent()).setup().get();
        RecyclerView list = saved.findViewById(R.id.saved_ll);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Share sends the result as a message, or posts it to Discover when signed in. */
    @Test
    public void sharedResultGoesAsAMessageOrToDiscover() throws Exception {
        UploadActivity upload = openWith(photo("photo.jpg"));
        // MediaStore calls made while sharing go to the test's fake provider.
        Robolectric.setupContentProvider(DiscoverFeedTest.MediaStoreFake.class, MediaStore.AUTHORITY);
        styleAndWait(upload, stylesOf(upload), 0, null);

        upload.findViewById(R.id.btnShare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        Intent send = chooser.hasExtra(Intent.EXTRA_INTENT) ? (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // The signed-in flag and a user name stored in preferences lead the dialog's negative
        // button to post to Discover, which the toast confirms.
        new SharedPreference_Book().storeIsLoggedIn(upload, true);
        new SharedPreference_Book().storeUserName(upload, "artist");
        upload.findViewById(R.id.btnShare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "Posted to Discover".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static File photo(String name) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // The classpath resource is copied to a temp file so the app gets a real file path to
        // read.
        try (InputStream in = ArtEffectsTest.class.getResourceAsStream("/arts/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** From the home: the Art Effects tile opens Select_Activity, and a picked picture leaves it. */
    private static UploadActivity openWith(File picture) throws Exception {
        MainAbblabbActivity home = Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
        // Position 3 of the home list is the Art Effects tile, and its child R.id.card is the view
        // clicked.
        tap(home.findViewById(R.id.recycler_view), 3, R.id.card);
        Intent tile = shadowOf(home).getNextStartedActivity();
        Select_Activity select = Robolectric.buildActivity(Select_Activity.class, tile).setup().get();
        // Calls the pick handler directly with the file's Uri; the intent it starts is then used
        // to open UploadActivity.
        select.setMainScreen(Uri.fromFile(picture));
        Intent next = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(UploadActivity.class, next).setup().get();
    }

    private static RecyclerView stylesOf(UploadActivity upload) throws Exception {
        RecyclerView grid = upload.findViewById(R.id.gridView);
        // The adapter is set only once the style list has loaded from the server.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Taps style i, waits for a new result and returns its address. */
    private static String styleAndWait(UploadActivity upload, RecyclerView grid, int i, String before) throws Exception {
        tap(grid, i, 0);
        // The wait ends only when the address is new and the progress view is gone, so a stale or
        // unfinished result doesn't count.
        waitFor(() -> shareUrl(upload) != null && !shareUrl(upload).equals(before)
                && upload.findViewById(R.id.upload_progress).getVisibility() == View.GONE);
        return shareUrl(upload);
    }

    /** Lays out the list until item i is there, then clicks its view (or its child viewId). */
    private static void tap(RecyclerView grid, int i, int viewId) throws Exception {
        grid.scrollToPosition(i);
        waitFor(() -> {
            // The list is measured and laid out by hand at 480 px wide and at most 400 px tall,
            // repeating until a holder for position i is bound.
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 480, grid.getMeasuredHeight());
            return grid.findViewHolderForAdapterPosition(i) != null;
        });
        View item = grid.findViewHolderForAdapterPosition(i).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    private static String shareUrl(UploadActivity upload) throws Exception {
        // mShareUrl is private, so reflection reads it; the tests treat it as the address of the
        // latest result.
        Field f = UploadActivity.class.getDeclaredField("mShareUrl");
        f.setAccessible(true);
        return (String) f.get(upload);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Runs the main looper (where the app's HTTP answers arrive) until cond holds; 30 s at most. */
    private static void waitFor(Callable<Boolean> cond) throws Exception {
        // Each pass checks the condition, runs pending main-looper tasks and sleeps 50 ms; after
        // 30 s without success the test fails.
        long end = System.currentTimeMillis() + 30000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
