/*
 * Robolectric tests of the editor page, opened from the album with one picture selected and run
 * with the NoGlGPUImage shadow over the gpuimage package. They tap the tool and filter strips,
 * work the adjustment panel last added under R.id.adjustment, and press ok or cancel. Then they
 * save and load the picture's .effect file into Params to check what was kept. openEditor keeps
 * the host and image in fields, so a second call in the same test reopens the editor on the same
 * picture instead of starting a new host.
 */
package ixvonix.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import ixvonix.BwTestSupport;
import ixvonix.album.AlbumFragment;
import ixvonix.album.AlbumView;
import ixvonix.common.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BwTestSupport.NoGlGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EditorTest {
    /**
     * Null until the first openEditor call. JUnit makes a new instance for each test, so every
     * test starts with a fresh host.
     */
    private Activity host;
    private File image;

    private Fragment page() {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The album's edit button with one picture selected opens the editor. */
    private EditFragment openEditor() throws Exception {
        // The host, the 320 x 240 red and blue picture and its thumbnail are made only once. Later
        // calls start from the album that save() has just shown.
        if (host == null) {
            host = BwTestSupport.startHost();
            File dir = host.getFilesDir();
            image = BwTestSupport.jpeg(new File(dir, "p.jpg"), 320, 240, Color.RED, Color.BLUE);
            BwTestSupport.jpeg(new File(dir, "p_thumb.jpg"), 160, 120, Color.GRAY, Color.GRAY);
            page().getView().findViewById(R.id.library).performClick();
            BwTestSupport.idle();
        }
        AlbumView album = (AlbumView) page().getView().findViewById(R.id.listView);
        // Row 0, the only picture, is selected so that the edit button acts on it.
        album.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        BwTestSupport.idle();
        page().getView().findViewById(R.id.album_edit).performClick();
        BwTestSupport.idle();
        assertTrue(page() instanceof EditFragment);
        return (EditFragment) page();
    }

    /**
     * Clicks the given position in the strip with this id, passing the child view at the same
     * index. settle lets the panel it opens appear.
     */
    private static void tap(View root, int strip, int position) {
        HorizontalListView list = (HorizontalListView) root.findViewById(strip);
        list.performItemClick(list.getChildAt(position), position, position);
        BwTestSupport.settle();
    }

    /**
     * The last child of R.id.adjustment is taken as the open panel, so each newly opened panel is
     * expected to be added at the end.
     */
    private static ViewGroup panel(View root) {
        ViewGroup adjustment = (ViewGroup) root.findViewById(R.id.adjustment);
        return (ViewGroup) adjustment.getChildAt(adjustment.getChildCount() - 1);
    }

    private static String label(View panel) {
        // No-break spaces are removed so that labels compare as plain words such as "EXPOSURE".
        return ((TextView) panel.findViewById(R.id.textView)).getText().toString().replace("\u00A0", "");
    }

    private static void click(View panel, int id) {
        panel.findViewById(id).performClick();
        BwTestSupport.settle();
    }

    /**
     * A DOWN at the right edge moves the seek bar to its last dot; no UP follows.
     */
    private static void slideToEnd(View panel) {
        View slider = panel.findViewById(R.id.seekBar);
        long t = android.os.SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 5, 0));
    }

    /**
     * Saving must return to the album. The .effect file next to the image is then loaded into a
     * fresh Params.
     */
    private Params save(View root) throws Exception {
        root.findViewById(R.id.edit_save).performClick();
        BwTestSupport.settle();
        assertTrue(page() instanceof AlbumFragment);
        Params params = new Params();
        params.load(image.getPath() + ".effect");
        return params;
    }

    /** Tools and filters change the edits, save keeps them, reopening shows them. */
    @Test
    public void editSaveAndReopen() throws Exception {
        View root = openEditor().getView();
        // Strip position 0 is exposure, 4 is the colour filter (item 5 picked), and 6 is grain
        // (item 2 picked).
        tap(root, R.id.process_list, 0);
        assertEquals("EXPOSURE", label(panel(root)));
        slideToEnd(panel(root));
        click(panel(root), R.id.ok);
        tap(root, R.id.process_list, 4);
        {
            HorizontalListView colors = (HorizontalListView) panel(root).findViewById(R.id.colorScrollView);
            colors.performItemClick(colors.getChildAt(5), 5, 5);
        }
        click(panel(root), R.id.ok);
        tap(root, R.id.process_list, 6);
        HorizontalListView grains = (HorizontalListView) panel(root).findViewById(R.id.noiseScrollView);
        grains.performItemClick(grains.getChildAt(2), 2, 2);
        click(panel(root), R.id.ok);
        tap(root, R.id.filter_list, 3);
        tap(root, R.id.filter_list, 3);          // again: its intensity
        slideToEnd(panel(root));
        click(panel(root), R.id.ok);

        // The expected values follow from the taps: slider end gives 1.0, colour item 5 gives 5,
        // grain item 2 gives 2, and filter 3 gives 3.
        Params saved = save(root);
        assertEquals(1.0f, saved.exposure, 0.01f);
        assertEquals(5, saved.color);
        assertEquals(2, saved.noiseIndex);
        assertEquals(3, saved.filterIndex);

        // Reopening from the album shows the stored exposure as "+1.0" in the panel's value text.
        root = openEditor().getView();
        tap(root, R.id.process_list, 0);
        assertEquals("+1.0", ((TextView) panel(root).findViewById(R.id.textValue)).getText().toString());
    }

    /** A compare press that the system cancels, not releases, still puts the edits back. */
    @Test
    public void cancelledComparePressKeepsTheEdits() throws Exception {
        View root = openEditor().getView();
        tap(root, R.id.process_list, 0);
        slideToEnd(panel(root));
        click(panel(root), R.id.ok);
        View compare = root.findViewById(R.id.edit_org);
        long t = android.os.SystemClock.uptimeMillis();
        // ACTION_CANCEL ends the press in place of ACTION_UP, and the saved exposure must still be
        // the 1.0 set by the slider.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(1.0f, save(root).exposure, 0.01f);
    }

    /** EditProcessView's strip: 7 vignette, 8 highlights, 9 shadows. */
    @Test
    public void toolStripOpensItsTool() throws Exception {
        View root = openEditor().getView();
        // Positions 0 to 9 in order, with cancel closing each panel before the next tap.
        String[] labels = {"EXPOSURE", "CONTRAST", "CROP", "ROTATE", "COLOR FILTER", "FADE", "GRAIN", "VIGNETTE", "HIGHLIGHTS", "SHADOWS"};
        for (int i = 0; i < labels.length; i++) {
            tap(root, R.id.process_list, i);
            assertEquals(labels[i], label(panel(root)));
            click(panel(root), R.id.cancel);
        }
    }

    /** Crop at 2:3, then rotate; reopening either and cancelling keeps what was set; the thumbnail takes the turned frame. */
    @Test
    public void cropRatioAndCancelKeepsTheOldValue() throws Exception {
        View root = openEditor().getView();
        tap(root, R.id.process_list, 2);
        HorizontalListView ratios = (HorizontalListView) panel(root).findViewById(R.id.cropScrollView);
        // Child 6 of the ratio strip is 2:3. The crop view's frame, width over height, must be
        // within 0.02 of 0.667.
        ratios.performItemClick(ratios.getChildAt(6), 6, 6);       // 2:3
        RectF frame = ((CropImageView) root.findViewById(R.id.cropImageView)).getActualCropRect();
        assertEquals(2f / 3f, frame.width() / frame.height(), 0.02f);
        click(panel(root), R.id.ok);
        tap(root, R.id.process_list, 3);
        click(panel(root), com.facebook.R.id.button);             // a quarter turn
        click(panel(root), R.id.ok);

        // Opening crop and rotate again and cancelling them must leave the values already set.
        tap(root, R.id.process_list, 2);
        click(panel(root), R.id.cancel);
        tap(root, R.id.process_list, 3);
        click(panel(root), R.id.cancel);
        Params saved = save(root);
        assertEquals(90, saved.straightenBaseRotation);
        // cropRect is normalised, so its width is scaled by 320 and its height by 240 to compare
        // the pixel ratio with 2:3.
        assertEquals(2f / 3f, saved.cropRect.width() * 320 / (saved.cropRect.height() * 240), 0.02f);
        Bitmap thumb = BitmapFactory.decodeFile(new File(host.getFilesDir(), "p_thumb.jpg").getPath());
        // The thumbnail comes out 3:2, which is the 2:3 crop turned a quarter.
        assertEquals(3f / 2f, (float) thumb.getWidth() / thumb.getHeight(), 0.02f);
    }
}
