/*
 * Tests the Overlay and Crystal editors under Robolectric by clicking their buttons and answering
 * their camera and picker requests directly. Before each test the device is given GL ES 2.0 and
 * MIME types for png and gif. A camera result is produced by writing a JPEG into the Uri the
 * editor passed, and a picker result by handing back a FileProvider Uri to an image in the cache.
 * The width of the bitmap in pictureView then tells which image is shown. Further checks cover
 * saving, refusal of a GIF, the extra menu, and the checks on memory and GL version.
 */
package com.alnonix.perfect.photoeditor.editors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.Activity.MainActivity0;
import com.alnonix.perfect.photoeditor.Activity.OverlayActivity;
import com.alnonix.perfect.photoeditor.Activity.SavedCrystal;
import com.alnonix.perfect.photoeditor.Activity.SavedOverlay;
import com.alnonix.perfect.photoeditor.R;
import com.sixhandsapps.shapical.GLSurfaceViewRenderer0;
import com.sixhandsapps.shapical.Utils0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The Overlay and Crystal editors, started as
 * Enter_Activity starts them (an Intent to the class, no extras), on the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        // Clears the remembered FileProvider roots, so the Uris built in picture resolve against
        // this test's cache directory.
        com.alnonix.perfect.photoeditor.Screens.forgetFileProviderRoots();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is ES 2.0, which
        // both editors accept.
        glEsVersion(0x20000);
        // png and gif are registered so that the MIME map can name the types of the files picked
        // below.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("gif", "image/gif");
    }

    @Test
    public void overlayOpensFromCameraAndPickerAndItsSaveShowsInMyOverlayPics() throws Exception {
        // Overlay saves into the Overlay folder, which SavedOverlay lists.
        editsAndSaves(OverlayActivity.class, SavedOverlay.class, "Overlay");
    }

    @Test
    public void crystalOpensFromCameraAndPickerAndItsSaveShowsInMyCrystalPics() throws Exception {
        // The Crystal editor is MainActivity0; it saves into the crystals folder, which
        // SavedCrystal lists.
        editsAndSaves(MainActivity0.class, SavedCrystal.class, "crystals");
    }

    /** The editor may be rebuilt while the camera app is open; the photo still shows on its return. */
    @Test
    public void aPhotoTakenWhileTheEditorWasRebuiltIsShown() throws Exception {
        for (Class<? extends Activity> editorClass : Arrays.asList(OverlayActivity.class, MainActivity0.class)) {
            ActivityController<? extends Activity> editor = Robolectric.buildActivity(editorClass, new Intent(app, editorClass)).setup();
            ShadowActivity.IntentForResult request = takePhoto(editor.get(), 3, 5);
            // Recreating destroys the activity that made the request. The result goes to the new
            // instance, which must still find the photo at an output Uri it did not create.
            editor.recreate();
            shadowOf(editor.get()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            // A width of 3 shows that the 3 by 5 photo was loaded after the rebuild.
            assertEquals(editorClass.getSimpleName(), 3, shownWidth(editor.get()));
        }
    }

    @Test
    public void aGifIsRefused() throws Exception {
        OverlayActivity editor = start(OverlayActivity.class);
        // A 5 by 3 GIF is written and picked, and the editor refuses it by its type.
        pick(editor, picture("pick.gif", "gif", 5, 3));
        assertEquals(app.getString(R.string.invalidImageFormat), ShadowToast.getTextOfLatestToast());
        // Nothing is shown, and the tool panel, which appears after a successful load, stays
        // hidden.
        assertNull(((ImageView) editor.findViewById(R.id.pictureView)).getDrawable());
        assertEquals(View.GONE, editor.findViewById(R.id.bottomPanelFragmentContainer).getVisibility());
    }

    @Test
    public void overlayMenuOpensAndClosesAndRateOpensTheListing() {
        OverlayActivity editor = start(OverlayActivity.class);
        View menu = editor.findViewById(R.id.extraSelector);
        // The menu's getFullButton starts hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.getFullButton).getVisibility());
        editor.findViewById(R.id.extraButton).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // With the menu up, a tap on the open area only closes it.
        editor.findViewById(R.id.openPhotoArea).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        // No activity was started, so the tap did not also open the picker.
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.extraButton).performClick();
        // Rate opens the app's store listing, built from the package name, and closes the menu.
        editor.findViewById(R.id.rateButton).performClick();
        Intent rate = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void crystalWarnsOnLowMemoryAndPicksItsFactorByEs3() {
        // With 512 MB and only ES 2.0, the editor shows a warning, reports no ES 3, and uses a
        // crystal factor of 2.
        memoryMb(512);
        start(MainActivity0.class);
        assertEquals(app.getString(R.string.warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(Utils0.OPENGL_ES_3);
        assertEquals(2f, GLSurfaceViewRenderer0.CRYSTAL_FACTOR, 0f);

        // The dialog record is reset, so the second start can show that no warning appears.
        ShadowAlertDialog.reset();
        memoryMb(2048);
        // 0x30000 is ES 3.0. With 2048 MB there is no warning, and ES 3 brings the factor down to
        // 1.
        glEsVersion(0x30000);
        start(MainActivity0.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Utils0.OPENGL_ES_3);
        assertEquals(1f, GLSurfaceViewRenderer0.CRYSTAL_FACTOR, 0f);
    }

    @Test
    public void withoutEs2BothEditorsClose() {
        // Below ES 2.0 each editor finishes during setup, and the latest toast gives the reason.
        glEsVersion(0x10000);
        assertTrue(start(OverlayActivity.class).isFinishing());
        assertTrue(start(MainActivity0.class).isFinishing());
        assertEquals("OpenGl ES 2.0 is not supported", ShadowToast.getTextOfLatestToast());
    }

    /** Camera then picker, each shown; Save writes the picked file unchanged where the saved screen lists it. */
    private void editsAndSaves(Class<? extends Activity> editorClass, Class<? extends Activity> savedClass, String folder) throws Exception {
        Activity editor = start(editorClass);
        // The camera returns a 3 by 5 photo, which its width of 3 identifies.
        shoot(editor, 3, 5);
        assertEquals(3, shownWidth(editor));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomPanelFragmentContainer).getVisibility());

        File picked = new File(app.getCacheDir(), "pick.png");
        // A 5 by 3 PNG replaces it, and a width of 5 proves that the picked image is the one
        // shown.
        pick(editor, picture(picked.getName(), "png", 5, 3));
        assertEquals(5, shownWidth(editor));

        // The save has finished by the time the click returns, since the folder is listed straight
        // afterwards.
        editor.findViewById(R.id.saveButton).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + folder).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // The saved bytes equal the picked PNG exactly, so saving copies the file rather than
        // re-encoding what the view shows.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(saved[0].toPath()));

        RecyclerView grid = start(savedClass).findViewById(R.id.saved_ll);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    private <T extends Activity> T start(Class<T> editorClass) {
        // setup runs create, start and resume, so the editor's startup checks have run before the
        // caller looks at it.
        return Robolectric.buildActivity(editorClass, new Intent(app, editorClass)).setup().get();
    }

    private void pick(Activity editor, Uri picked) {
        editor.findViewById(R.id.openButton).performClick();
        // The open button must start an ACTION_PICK for a result, and the reply carries the
        // picture Uri as its data.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The result is handled on the main looper, which is idled so the picture is shown before
        // pick returns.
        ShadowLooper.idleMainLooper();
    }

    private void shoot(Activity editor, int width, int height) throws IOException {
        ShadowActivity.IntentForResult request = takePhoto(editor, width, height);
        // The camera reply carries no data, so the editor has to read the photo from the output
        // Uri it passed.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** Stands in for the camera app: writes a JPEG into the EXTRA_OUTPUT the editor passed. */
    private ShadowActivity.IntentForResult takePhoto(Activity editor, int width, int height) throws IOException {
        editor.findViewById(R.id.takePhotoButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The editor supplies EXTRA_OUTPUT, and writing through the content resolver checks that
        // this Uri is writable, as a camera app would need.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // A TYPE_INT_RGB image has no alpha channel, which lets ImageIO encode it as JPEG.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        return request;
    }

    private Uri picture(String name, String format, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        // The authority must match the app's FileProvider; the returned Uri is what a picker would
        // hand back.
        return FileProvider.getUriForFile(app, "com.alnonix.perfect.photoeditor.provider", file);
    }

    private static int shownWidth(Activity editor) {
        // The width of the shown bitmap tells which test image is displayed, because the camera
        // and picked images differ in width.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.pictureView)).getDrawable()).getBitmap().getWidth();
    }

    private void glEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        // The editors' GL check reads this device configuration.
        shadowOf(activityManager()).setDeviceConfigurationInfo(info);
    }

    private void memoryMb(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // totalMem is in bytes, so 512 becomes 536870912; mb is a long, so the product cannot
        // overflow an int.
        info.totalMem = mb * 1024 * 1024;
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    private ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
