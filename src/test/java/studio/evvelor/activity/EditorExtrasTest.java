/*
 * Robolectric tests of MainActivity2 opened on a picture file by StudioTestSupport.editorOn. They
 * cover favourites stored through StateStore and listed in favoritesList, the tooltips, the help
 * dialog and a failed export. Work on other threads is awaited by polling: sleep 10 ms, run the
 * main looper with idle, check again, for up to 300 rounds.
 */
package studio.evvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.evvelor.activity.StudioTestSupport.editorOn;
import static studio.evvelor.activity.StudioTestSupport.idle;
import static studio.evvelor.activity.StudioTestSupport.pictureFile;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.Executors;

import studio.beldarex.adapter.FavoriteAdapter;
import studio.beldarex.util.StateStore;
import studio.peltarix.renderer.ThumbnailRenderer;
import studio.peltarix.view.TutorialVideoView;
import studio.zaltenia.model.BrushStyle;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/** Favourites in the editor, tooltips, the tutorial and the export error. */
@RunWith(RobolectricTestRunner.class)
public class EditorExtrasTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The favourites' AsyncTasks get threads of their own, not waiting behind other tests' tasks. */
    @Before
    public void ownAsyncTaskThreads() {
        // A cached pool starts a new thread whenever none is free, so no task queues behind
        // another.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    private static FavoriteAdapter.ViewHolder row(MainActivity2 editor, int position) {
        // Runs pending layout first, because findViewHolderForAdapterPosition returns null for a
        // row that has not been laid out.
        idle();
        return (FavoriteAdapter.ViewHolder) editor.favoritesList.findViewHolderForAdapterPosition(position);
    }

    private static DragEvent drag(int action, View over, Object localState) {
        // Puts the event at the centre of the view, in its parent's coordinates, with the given
        // local state.
        return DragEvent.obtain(action, over.getX() + over.getWidth() / 2f, over.getY() + over.getHeight() / 2f,
                0f, 0f, 0, localState, null, null, null, null, true);
    }

    @Test
    public void favouriteIsAddedAppliedMovedAndDeleted() throws Exception {
        MainActivity2 editor = editorOn(Uri.fromFile(pictureFile("fav.jpg"))).get();
        ((SeekBar) editor.findViewById(R.id.hue)).setProgress(20);
        editor.findViewById(R.id.add_favorite).performClick();
        ((SeekBar) editor.findViewById(R.id.hue)).setProgress(60);
        editor.findViewById(R.id.add_favorite).performClick();
        // Hue progress 60 is stored as 0.6 and 20 as 0.2, and the later favourite sits at index 0.
        assertEquals("the newest first, saved as JSON", 0.6f, new StateStore(app).getStates().get(0).hueFilter, 0.001f);
        assertEquals(0.2f, new StateStore(app).getStates().get(1).hueFilter, 0.001f);

        // The thumbnail lands in the cache under the key the adapter reads, and shows in the row.
        BrushStyle first = editor.favoriteStore.getStates().get(1);
        // ThumbnailResult is an inner class, so it is created on the editor's own renderer
        // instance.
        ThumbnailRenderer.ThumbnailResult result = editor.thumbnailRenderer.new ThumbnailResult();
        result.key = String.valueOf(first.hashCode());
        result.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        result.bitmap.eraseColor(Color.GREEN);
        editor.onImageRendered(result);
        // Up to 300 rounds of 10 ms, about three seconds, for the cached drawable to reach row 1.
        for (int i = 0; i < 300 && !(row(editor, 1).image.getDrawable() instanceof CacheableBitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(row(editor, 1).image.getDrawable() instanceof CacheableBitmapDrawable);

        // A tap applies it.
        row(editor, 1).itemView.performClick();
        // Applying the favourite sets the state's hue and moves the hue bar back to 20.
        assertEquals(0.2f, editor.state.hueFilter, 0.001f);
        assertEquals(20, ((SeekBar) editor.findViewById(R.id.hue)).getProgress());

        // A long press drags it over the first row: they swap, and the order is saved on the drop.
        View dragged = row(editor, 1).itemView;
        View target = row(editor, 0).itemView;
        // The long press starts the drag; the three events then carry it from row 1 to the centre
        // of row 0 and end it there.
        dragged.performLongClick();
        editor.favoritesList.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, dragged, editor));
        editor.favoritesList.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, target, editor));
        editor.favoritesList.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, target, editor));
        // The swap shows in memory at once, but the saved order appears only later, so storage is
        // polled.
        assertEquals(0.2f, editor.favoriteStore.getStates().get(0).hueFilter, 0.001f);
        for (int i = 0; i < 300 && !savedFirstHue(0.2f); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(savedFirstHue(0.2f));

        // A swipe up reveals the delete sign; a tap then deletes it.
        View item = row(editor, 1).itemView;
        View image = row(editor, 1).image;
        long now = SystemClock.uptimeMillis();
        float height = image.getHeight();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -20},
                {MotionEvent.ACTION_MOVE, (int) -height}, {MotionEvent.ACTION_UP, (int) -height}}) {
            // Each step is a touch at x 10 and y 100 plus the offset: down, a 20 px move up, then
            // a move and release up by the image's full height.
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 10, 100 + step[1], 0);
            item.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs half a second of main-looper time, so work posted or delayed after the release has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(editor.favoriteAdapter.isInDeleteMode(item));
        // The image rests half its height up, within a pixel.
        assertEquals(-height / 2, image.getTranslationY(), 1f);
        item.performClick();
        idle();
        // After the swap row 1 held the 0.6 favourite, so deleting it leaves only the 0.2 one.
        assertEquals(1, new StateStore(app).getStates().size());
        assertEquals(0.2f, new StateStore(app).getStates().get(0).hueFilter, 0.001f);
    }

    @Test
    public void tooltipsShowOnceEach() {
        MainActivity2 editor = editorOn(Uri.fromFile(pictureFileUnchecked())).get();
        View points = editor.findViewById(R.id.tooltip_points);
        assertEquals(View.VISIBLE, points.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tooltip_intensity).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tooltip_favorites).getVisibility());
        // All three tooltips show in the first editor, and the manager reports the points tooltip
        // as showing.
        assertTrue(editor.tooltipManager.isShowing(MainActivity2.TOOLTIP_POINTS));
        // They hide themselves after their time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, points.getVisibility());

        // A second editor in the same app finds the tooltips already shown and keeps them hidden.
        MainActivity2 again = editorOn(Uri.fromFile(pictureFileUnchecked())).get();
        assertEquals(View.GONE, again.findViewById(R.id.tooltip_points).getVisibility());
        assertTrue(!again.tooltipManager.tooltipsVisible());
    }

    @Test
    public void helpShowsTheTutorialVideo() {
        MainActivity2 editor = editorOn(Uri.fromFile(pictureFileUnchecked())).get();
        editor.findViewById(R.id.help).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's custom view is the tutorial video view, and its caption holds the tutorial
        // text.
        TutorialVideoView tutorial = (TutorialVideoView) shadowOf(dialog).getView();
        assertNotNull(tutorial);
        assertEquals(app.getString(R.string.tutorial_caption),
                ((TextView) tutorial.findViewById(R.id.caption)).getText().toString());
    }

    /** Without OpenGL (as here) the offscreen export fails, and the editor says so. */
    @Test
    public void failedExportShowsTheErrorDialog() throws Exception {
        MainActivity2 editor = editorOn(Uri.fromFile(pictureFileUnchecked())).get();
        editor.findViewById(R.id.export).performClick();
        // The error dialog does not appear straight away, so it is polled for, up to about three
        // seconds.
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_export), shadowOf(dialog).getMessage().toString());
        // The failure leaves the picture loaded: imageUri is still set.
        assertNotEquals(null, editor.imageUri);
    }

    /**
     * True once the saved list holds both favourites with the given hue first; a read that throws,
     * as when the file is only partly written, counts as not yet.
     */
    private boolean savedFirstHue(float hue) {
        try {
            java.util.List<BrushStyle> saved = new StateStore(app).getStates();
            return saved.size() == 2 && Math.abs(saved.get(0).hueFilter - hue) < 0.001f;
        } catch (RuntimeException halfWritten) {
            return false;
        }
    }

    /**
     * Turns pictureFile's checked exception into an AssertionError, so tests that declare no
     * throws can call it.
     */
    private static java.io.File pictureFileUnchecked() {
        try {
            return pictureFile("extras.jpg");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
