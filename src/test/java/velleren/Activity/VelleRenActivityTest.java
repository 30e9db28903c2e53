/*
 * Tests the lettering screen under Robolectric with ShadowPlatformBitmap, which makes createBitmap
 * of a whole mutable bitmap return a copy instead of the source. open() writes a 300x200 blue PNG,
 * starts the screen with its Uri string and polls until ZoomView has a mask bitmap. frame() draws
 * ZoomView into a bitmap and returns the shadow's text record of the draw calls, which most
 * assertions search for drawables, matrices and path points. touch() builds one- or two-pointer
 * MotionEvents and sends them straight to ZoomView. Tests drive the panels (lettering, typed text,
 * opacity, colour, mask, save, share) by clicking view ids.
 */
package velleren.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import velleren.Utils.ZoomView;

/** Text on pictures: started as Select_Activity starts it, with a picked picture's Uri. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformBitmap.class)
public class VelleRenActivityTest {
    /**
     * Kept so tests can recreate, pause, stop, restart and resume the same screen; shown() reads
     * activity and zoom from it again.
     */
    private ActivityController<VelleRenActivity> controller;
    private VelleRenActivity activity;
    /**
     * R.id.qwer is the picture view; every drawing and touch assertion goes through it.
     */
    private ZoomView zoom;

    /** A picked 300x200 blue picture opens the screen; the picture shows once Glide has it. */
    private void open() throws Exception {
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The picture is one solid blue, so the eyedropper test can expect Color.BLUE wherever it
        // touches inside the picture.
        picture.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(pic);
        // PNG at quality 100 keeps the blue exact; PNG ignores the quality value anyway.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "velleren.Activity.VelleRenActivity");
        // The Uri goes in as a String extra, not as Parcelable data on the intent.
        intent.putExtra("imageUri", Uri.fromFile(pic).toString());
        controller = Robolectric.buildActivity(VelleRenActivity.class, intent).setup();
        shown();
    }

    /** Takes the controller's current screen and waits until its picture shows. */
    private void shown() throws Exception {
        activity = controller.get();
        // Read again after a recreate because the old activity and its views belong to the
        // destroyed instance.
        zoom = activity.findViewById(R.id.qwer);
        // Polls up to 200 times with 20 ms sleeps (about 4 s), idling the main looper each time so
        // a background load can post its result. If the picture never arrives the loop just ends
        // and later assertions fail.
        for (int i = 0; i < 200 && zoom.getFullMaskBitmap() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A first frame is drawn and its description discarded.
        frame();
    }

    /** Draws one frame of the picture view and tells what it drew. */
    private String frame() {
        // Sized to the view, so the drawing is not clipped by a smaller canvas.
        Bitmap screen = Bitmap.createBitmap(zoom.getWidth(), zoom.getHeight(), Bitmap.Config.ARGB_8888);
        zoom.draw(new Canvas(screen));
        // Robolectric's shadow bitmap records each draw call as text; that text, not pixels, is
        // what the tests search.
        String drawn = shadowOf(screen).getDescription();
        screen.recycle();
        return drawn;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs anything the click posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView grid() {
        // The grid sits inside the text-edit view pager, so it is searched under that view, not
        // from the activity root.
        return activity.findViewById(R.id.view_pager_text_edit).findViewById(R.id.recycler_view);
    }

    private void touch(int action, float... xy) {
        // Arguments are x,y pairs, one per pointer: touch(ACTION_MOVE, 100, 100, 100, 250) gives n
        // = 2, with pointer 0 at (100,100) and pointer 1 at (100,250).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids 0..n-1 keep each finger's id equal to its index, so the pointer index in the
            // action bits names the same finger.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The rest are metaState 0, buttonState 0, precision 1,1, deviceId 0, edgeFlags 0, source
        // 0 and flags 0; the event goes to ZoomView directly, not through the window.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** How many times the mask's stroke shows in a frame. */
    private static int count(String drawn) {
        // A limit of -1 keeps trailing empty strings, so the piece count is always matches plus
        // one: "aXbX" split on X gives ["a","b",""], so 3 - 1 = 2 matches.
        return drawn.split("MOVE_TO\\), Point", -1).length - 1;
    }

    /**
     * Opens the lettering panel, picks the grid item at position and confirms, leaving that
     * lettering as the overlay.
     */
    private void placeLettering(int position) {
        click(R.id.text_preview_edit);
        grid().getChildAt(position).performClick();
        click(R.id.done_text_edit);
    }

    @Test
    public void pickedPictureShowsInZoomView() throws Exception {
        open();
        assertEquals(300, zoom.getFullMaskBitmap().getWidth());
        assertEquals(200, zoom.getFullMaskBitmap().getHeight());
        assertTrue(frame().contains("Bitmap (300 x 200)"));
    }

    @Test
    public void letteringOfTheSetGoesOverThePictureAndOnTheCover() throws Exception {
        open();
        click(R.id.text_preview_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_edit).getVisibility());
        RecyclerView titles = activity.findViewById(R.id.recycler_text_edit);
        assertEquals("Letterings", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("clock", ((TextView) titles.getChildAt(1)).getText().toString());
        // The set title at index 1 is selected, so the grid shows that set's four items in four
        // columns.
        assertTrue(titles.getChildAt(1).isSelected());
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(4, grid().getAdapter().getItemCount());

        grid().getChildAt(1).performClick();
        AppCompatImageView cover = activity.findViewById(R.id.preview_title);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Grid item 1 sets the cover to love_01, and the same drawable is drawn over the picture
        // with a colour filter.
        assertEquals(R.drawable.love_01, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertTrue(frame().contains("drawable/love_01 with PorterDuffColorFilter"));
        cover.performClick();
        // Tapping the cover hides it as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, cover.getVisibility());
    }

    @Test
    public void letteringAfterARotationStillGoesOverThePicture() throws Exception {
        open();
        // recreate() builds a new instance the way a rotation would; shown() must run again to
        // pick up its views and wait for its picture.
        controller.recreate();
        shown();
        placeLettering(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_title).getVisibility());
        assertTrue(frame().contains("drawable/love_01"));
    }

    @Test
    public void typedTextInAFontBecomesTheOverlay() throws Exception {
        open();
        click(R.id.edit_text);
        // The text dialog is a fragment found by its "edittext" tag.
        VelleRenActivity.EditTextFragment dialog = (VelleRenActivity.EditTextFragment) activity.getSupportFragmentManager().findFragmentByTag("edittext");
        View note = dialog.getView();
        LinearLayout fonts = note.findViewById(R.id.llDisplayFOntForWriteNote);
        assertEquals(21, fonts.getChildCount());
        note.findViewById(R.id.done).performClick();
        // Pressing done with no text shows a toast and does not close the dialog.
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());

        ((EditText) note.findViewById(R.id.edtNoteforWriteNote)).setText("Hello");
        // Font row index 4 is the fifth row, which uses font/5.ttf, so the preview's typeface
        // family is that asset path.
        fonts.getChildAt(4).findViewById(R.id.llChooseFontForFontInflater).performClick();
        TextView shown = note.findViewById(R.id.tvDisplayTextForWriteNote);
        assertEquals("Hello", shown.getText().toString());
        assertEquals("font/5.ttf", shadowOf(shown.getTypeface()).getFontDescription().getFamilyName());
        note.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        // Either state counts as dismissed, since removal may not have finished when the looper
        // goes idle.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        assertTrue(frame().contains(" with PorterDuffColorFilter"));
    }

    @Test
    public void touchMovesScalesAndTurnsTheOverlay() throws Exception {
        open();
        placeLettering(0);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 120);
        touch(MotionEvent.ACTION_UP, 130, 120);
        // A one-finger drag from (100,100) to (130,120) must appear as a post translate of 30,20
        // on the overlay matrix.
        assertTrue(frame().contains("drawable/dream_01 with PorterDuffColorFilter transformed by Matrix[pre=[], set={translate=70.0 31.0}, post=[translate 30.0 20.0]]"));
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at (200,100), with index 1 shifted into the action bits, so
        // the fingers start 100 px apart along x.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 250);
        // Pointer 1 moves to (100,250), so the spread goes from 100 to 150 (scale 1.5), the scale
        // pivot 150,100 is the midpoint of the two down points, and the vector turns from +x to
        // +y, 90 degrees, the same angle as the expected -270.
        assertTrue(frame().contains("post=[translate 30.0 20.0, scale 1.5 1.5 150.0 100.0, rotate -270.0 160.0 121.0]"));
    }

    @Test
    public void opacityFadesTheOverlayAndCancelPutsItBack() throws Exception {
        open();
        placeLettering(0);
        click(R.id.opacity_preview_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.opacity_edit).getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seek_bar_opacity_edit);
        seekBar.setProgress(120);
        // Done keeps 120 and returns to the main preview bar.
        click(R.id.done_opacity_edit);
        assertEquals(120, zoom.getOpacityLabel());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_edit).getVisibility());
        click(R.id.opacity_preview_edit);
        seekBar.setProgress(60);
        // The seek bar changes the overlay live, before done or cancel.
        assertEquals(60, zoom.getOpacityLabel());
        click(R.id.cancel_opacity_edit);
        // Cancel restores the value last confirmed with done (120), not the value before the first
        // session.
        assertEquals(120, zoom.getOpacityLabel());
    }

    @Test
    public void swatchesAndEyedropperColourTheOverlay() throws Exception {
        open();
        placeLettering(0);
        click(R.id.color_preview_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_edit).getVisibility());
        RecyclerView swatches = activity.findViewById(R.id.recycler_color_edit);
        swatches.getChildAt(2).performClick();
        // Swatch index 2 gives 0xFFF44336; cancel then restores the starting black.
        assertEquals(0xFFF44336, zoom.getColorLabel());
        click(R.id.cancel_color_edit);
        assertEquals(Color.BLACK, zoom.getColorLabel());

        click(R.id.color_preview_edit);
        touch(MotionEvent.ACTION_DOWN, 160, 120);
        // The eyedropper colour is read only after a frame is drawn, following a touch at
        // (160,120) inside the blue picture.
        frame();
        assertEquals(Color.BLUE, zoom.getColorLabel());
        click(R.id.done_color_edit);
        assertEquals(Color.BLUE, zoom.getColorLabel());
    }

    @Test
    public void maskBrushAndEraserPaintTheMask() throws Exception {
        open();
        placeLettering(0);
        click(R.id.mask_preview_edit);
        TextView eraser = activity.findViewById(R.id.eraser_mask_edit);
        TextView brush = activity.findViewById(R.id.brush_mask_edit);
        int pink = activity.getResources().getColor(R.color.purply_pink);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_edit).getVisibility());
        // The eraser is chosen when the mask panel opens, shown by its pink text.
        assertEquals(pink, eraser.getCurrentTextColor());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 160, 120);
        touch(MotionEvent.ACTION_UP, 160, 120);
        // The drag is recorded as a path in the full-size mask; its first point is not the raw
        // touch point (100,100).
        assertTrue(shadowOf(zoom.getFullMaskBitmap()).getDescription().contains("Path [Point(93.75,80.18869,MOVE_TO)"));
        click(R.id.brush_mask_edit);
        assertEquals(pink, brush.getCurrentTextColor());
        assertEquals(Color.WHITE, eraser.getCurrentTextColor());
        // Two plain frames give a baseline; after the eye toggle, the stroke count must rise by
        // more than it changed between those two frames.
        int first = count(frame()), hidden = count(frame());
        click(R.id.eye_mask_edit);
        assertTrue(count(frame()) - hidden > hidden - first);
        click(R.id.done_mask_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_edit).getVisibility());
    }

    @Test
    public void saveWritesIntoVellerenWhichMyNameArtPicsLists() throws Exception {
        open();
        placeLettering(3);
        click(R.id.shop_save);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Saved Successfully", title.getText().toString());
        // Saves go to a fixed pew.png under the app-named velleren folder on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/velleren/pew.png");
        long size = saved.length();
        assertTrue(size > 0);
        click(R.id.shop_save);
        // A second save leaves the same file at the same size, and the gallery afterwards lists
        // only one picture.
        assertEquals(size, saved.length());

        SavedNameArts gallery = Robolectric.buildActivity(SavedNameArts.class).setup().get();
        RecyclerView pics = gallery.findViewById(R.id.saved_ll);
        assertEquals(1, pics.getAdapter().getItemCount());
    }

    @Test
    public void shareAsMessageSendsThePicture() throws Exception {
        open();
        placeLettering(0);
        click(R.id.shop_share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the message share; it must start a chooser wrapping an image/png
        // ACTION_SEND.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream is a MediaStore external images Uri, not a file Uri.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void postWhenSignedOutOffersSignInThroughTheHome() throws Exception {
        // The home screen is built before the lettering screen in this test.
        Robolectric.buildActivity(MainAbblabbActivity.class).setup();
        open();
        placeLettering(0);
        click(R.id.shop_share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the post; with no stored login it shows a snackbar instead of
        // posting.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals("Please Login First", message.getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
        SharedPreference_Book book = new SharedPreference_Book();
        // The snackbar action must leave a stored sign-in with the signin_user name.
        assertTrue(book.isSignIn(activity));
        assertEquals(activity.getString(R.string.signin_user), book.loadUserName(activity));
    }

    @Test
    public void postWhenSignedInReachesDiscover() throws Exception {
        com.alnonix.perfect.photoeditor.Screens.startServers();
        Robolectric.buildActivity(MainAbblabbActivity.class).setup();
        // Login state and user name are stored before open(), so the screen starts already signed
        // in.
        new SharedPreference_Book().storeIsLoggedIn(RuntimeEnvironment.getApplication(), true);
        new SharedPreference_Book().storeUserName(RuntimeEnvironment.getApplication(), "letterer");
        open();
        placeLettering(0);
        click(R.id.shop_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Screens.await is used because the post's success toast is shown only later.
        assertTrue(com.alnonix.perfect.photoeditor.Screens.await(() -> "Posted to Discover".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void backLeaves() throws Exception {
        open();
        click(R.id.text_preview_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAndComingBackKeepsTheMaskLive() throws Exception {
        open();
        placeLettering(0);
        controller.pause().stop();
        // Stopping the screen must leave over.png in the cache dir.
        assertTrue(new File(activity.getCacheDir(), "over.png").exists());
        controller.restart().resume();
        // After restart and resume, the mask bitmap must not be recycled and the 300x200 picture
        // must still be drawn.
        assertFalse(zoom.getFullMaskBitmap().isRecycled());
        assertTrue(frame().contains("Bitmap (300 x 200)"));
    }
}
