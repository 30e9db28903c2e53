/*
 * Robolectric tests of the camera page, run with the SensorCamera shadow so the camera hands back
 * whatever jpeg bytes the test puts in SensorCamera.picture. They cover a shot taken with the
 * exposure and colour panel values and the files it leaves in the album and output folder. They
 * also cover flash, grid, tap focus, pinch zoom, switching cameras, the permission rationale
 * dialog, two saves in one second, and a failed save. The camera helper reads the fragment's
 * private mCamera field by reflection so tests can inspect the Camera parameters the page has set.
 */
package ixvonix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.alnonix.perfect.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import ixvonix.BwTestSupport;
import ixvonix.SettingsHelper;
import ixvonix.album.AlbumHelper;
import ixvonix.edit.Params;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BwTestSupport.SensorCamera.class)
public class CameraTest {

    /**
     * Asserts that the container holds the camera page, because every test here expects the host
     * to open on it.
     */
    private static CameraFragment page(Activity host) {
        Fragment f = ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof CameraFragment);
        return (CameraFragment) f;
    }

    /**
     * Sends one single-pointer event whose down time and event time are the same. The sliders here
     * get a DOWN alone, and the tests expect the value to change from it.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The host opens on the camera; a shot with the panels' values lands in the album's files. */
    @Test
    public void shotLandsInAlbumWithItsAdjustments() throws Exception {
        // autosave is turned on before the host starts, so the shot also writes a copy to the
        // output folder, which the waitFor below counts.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("autosave", true).commit();
        BwTestSupport.FakeMediaStore media = BwTestSupport.FakeMediaStore.register();
        // The sensor will return a 320 x 240 jpeg, red on the left and blue on the right.
        BwTestSupport.SensorCamera.picture = BwTestSupport.jpegBytes(320, 240, Color.RED, Color.BLUE);
        Activity host = BwTestSupport.startHost();
        View root = page(host).getView();

        // exposure panel: the slider's last dot is +1
        root.findViewById(R.id.camera_exposure).performClick();
        BwTestSupport.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.adjust_exposure).getVisibility());
        View slider = root.findViewById(R.id.adjust_exposure).findViewById(R.id.seekBar);
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 5);
        // colour filter panel: RED
        root.findViewById(R.id.camera_color).performClick();
        BwTestSupport.idle();
        CameraColorView colors = (CameraColorView) root.findViewById(R.id.colorScrollView);
        // Item 1 of the colour strip is stored as params.color 1, which the later check reads.
        colors.performItemClick(colors.getChildAt(1), 1, 1);
        // The 150 ms sleep and the idle after it both run before shoot, so the filter choice is in
        // place when the shot is taken.
        Thread.sleep(150);
        BwTestSupport.idle();

        // The save is not finished when the click returns. waitFor polls until there is exactly
        // one .effect file, one output file and one media row.
        root.findViewById(R.id.shoot).performClick();
        File dir = host.getFilesDir();
        BwTestSupport.waitFor(() -> dir.list((d, n) -> n.endsWith(".effect")).length == 1
                && new File(SettingsHelper.getOutputFolder(host)).list().length == 1 && media.rows.size() == 1);

        // The one .effect name gives the stem shared by the jpeg, its thumbnail and the effect
        // file. For example, "n.jpg.effect" gives "n".
        String name = dir.list((d, n) -> n.endsWith(".effect"))[0].replace(".jpg.effect", "");
        assertTrue(new File(dir, name + ".jpg").exists());
        Params params = new Params();
        params.load(new File(dir, name + ".jpg.effect").getPath());
        // The slider's last dot is stored as exposure 1.0, within 0.01.
        assertEquals(1.0f, params.exposure, 0.01f);
        assertEquals(1, params.color);
        Bitmap thumb = BitmapFactory.decodeFile(new File(dir, name + "_thumb.jpg").getPath());
        // The thumbnail is half the display width in pixels. For example, a 480-pixel-wide display
        // gives a 240-wide thumbnail.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels / 2, thumb.getWidth());
        // the autosaved copy: through the red filter at +1 stop, red is white and blue stays dark
        File saved = new File(SettingsHelper.getOutputFolder(host)).listFiles()[0];
        Bitmap full = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, full.getWidth());
        int left = full.getPixel(5, 120), right = full.getPixel(315, 120);
        // x = 5 lies in the red half and x = 315 in the blue half. Left must be near white with
        // red and blue within 8 of each other, and right must have red under 40.
        assertTrue(Math.abs(Color.red(left) - Color.blue(left)) < 8 && Color.red(left) > 240 && Color.red(right) < 40);
        assertEquals(saved.getPath(), media.rows.get(0).getAsString("_data"));
    }

    /** Flash cycles the camera's modes, grid its overlays, a tap sets the focus area, a pinch zooms, switch opens the front camera. */
    @Test
    public void flashGridFocusAndSwitch() throws Exception {
        Activity host = BwTestSupport.startHost();
        CameraFragment page = page(host);
        View root = page.getView();
        // One press from the starting flash mode gives "on", and one press of grid gives grid mode
        // 1.
        root.findViewById(R.id.camera_flash).performClick();
        BwTestSupport.idle();
        assertEquals("on", camera(page).getParameters().getFlashMode());
        root.findViewById(R.id.camera_grid).performClick();
        BwTestSupport.idle();
        assertEquals(1, ((OverlayPreview) root.findViewById(R.id.overlay)).getGridMode());

        View overlay = root.findViewById(R.id.overlay);
        // A DOWN and an UP at the overlay's centre make a tap. After it, the focus mode is "auto"
        // and focus areas are set.
        touch(overlay, MotionEvent.ACTION_DOWN, overlay.getWidth() / 2f, overlay.getHeight() / 2f);
        touch(overlay, MotionEvent.ACTION_UP, overlay.getWidth() / 2f, overlay.getHeight() / 2f);
        Camera.Parameters p = camera(page).getParameters();
        assertEquals("auto", p.getFocusMode());
        assertNotNull(p.getFocusAreas());

        // pinch: two fingers moving apart zoom in one step per move
        Camera.Parameters zoomable = camera(page).getParameters();
        // Zoom support and a maximum of 10 are written into the same parameters object the page
        // reads, before any pinch.
        zoomable.set("zoom-supported", "true");
        zoomable.set("max-zoom", "10");
        camera(page).setParameters(zoomable);
        // Spacings of 100 and then 200 make two moves, so the zoom reads 2.
        pinch(overlay, 100);
        pinch(overlay, 200);
        assertEquals(2, camera(page).getParameters().getZoom());

        root.findViewById(R.id.camera_switch).performClick();
        BwTestSupport.idle();
        // After the switch, the last opened camera id is 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * Builds one ACTION_MOVE with two pointers, ids 0 and 1, both at y 0 and spacing apart in x
     * from 10. No DOWN is sent, so the zoom check depends on moves alone.
     */
    private static void pinch(View v, float spacing) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[1].x = 10 + spacing;
        long t = SystemClock.uptimeMillis();
        // After the coords come meta state 0, button state 0, x and y precision 1, and then device
        // id, edge flags, source and flags, all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * getCameraInstance on the page's CameraLoader gives the Camera whose parameters the tests
     * read and change. This lookup depends on the field name mCamera and its CameraLoader type.
     */
    private static Camera camera(CameraFragment page) throws Exception {
        java.lang.reflect.Field loader = CameraFragment.class.getDeclaredField("mCamera");
        loader.setAccessible(true);
        return ((CameraLoader) loader.get(page)).getCameraInstance();
    }

    /** OK in the rationale dialog asks for the camera alone; granting it shows no error and keeps the camera open. */
    @Test
    public void grantFromTheRationaleDialogKeepsTheCamera() throws Exception {
        Activity host = BwTestSupport.startHost();
        CameraFragment page = page(host);
        // The rationale dialog is shown directly in the page's child fragment manager under the
        // tag "dialog", without a denied permission first.
        DialogFragment rationale = new CameraFragment.ConfirmationDialog();
        rationale.show(page.getChildFragmentManager(), "dialog");
        BwTestSupport.idle();
        ((AlertDialog) rationale.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BwTestSupport.idle();
        // The request that OK made is read back from the shadow and answered with a single
        // PERMISSION_GRANTED entry.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        BwTestSupport.idle();
        // After the grant, nothing is left under the tag and the host is not finishing.
        assertNull(page.getChildFragmentManager().findFragmentByTag("dialog"));
        assertFalse(host.isFinishing());
    }

    /** Two shots saved within the same second keep both files. */
    @Test
    public void twoShotsInOneSecondKeepBoth() throws Exception {
        byte[] jpg = BwTestSupport.jpegBytes(320, 240, Color.RED, Color.BLUE);
        Application app = RuntimeEnvironment.getApplication();
        // The same bytes are saved twice in a row, so both calls fall within one second. The
        // returned paths must differ, and both files must exist.
        String a = AlbumHelper.saveJpeg(app, jpg), b = AlbumHelper.saveJpeg(app, jpg);
        assertNotEquals(a, b);
        assertTrue(new File(a).exists() && new File(b).exists());
    }

    /** A failed save (the sensor gives no bytes) shows the error dialog. */
    @Test
    public void failedSaveShowsError() throws Exception {
        // An empty byte array makes the save fail. A single idle after shoot is enough for the
        // dialog fragment to be found under "dialog".
        BwTestSupport.SensorCamera.picture = new byte[0];
        Activity host = BwTestSupport.startHost();
        CameraFragment page = page(host);
        page.getView().findViewById(R.id.shoot).performClick();
        BwTestSupport.idle();
        Fragment dialog = page.getChildFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof DialogFragment);
    }
}
