/*
 * Static helpers for tests of the B&W camera screen. startHost() grants permissions, reports a
 * GLES 2 device, registers a back and a front camera, and starts com.xnview.hypocam.MainActivity
 * by name. idle(), settle() and waitFor() drive the main looper. jpeg() and jpegBytes() build
 * two-colour JPEGs. The shadows NoGlGPUImage and SensorCamera replace GPUImage's render and the
 * camera's capture, and FakeMediaStore is a provider that keeps its rows in memory.
 * SensorCamera.picture must be set before a capture is triggered, because takePicture hands it
 * over as it is.
 */
package ixvonix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the B&W tests share: the host started as Enter_Activity starts it, and the device's parts. */
public class BwTestSupport {
    /** Enter_Activity resolves the class by name and starts it with no extras. */
    @SuppressWarnings("unchecked")
    public static Activity startHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so permission checks during setup pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // a GLES 2 device (GPUImage asks before it builds its views)
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means GLES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 faces back with an orientation of 90, and camera 1 faces front with 270.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Loaded by name; a missing class throws ClassNotFoundException to the caller.
        Class<? extends Activity> next = (Class<? extends Activity>) Class.forName("com.xnview.hypocam.MainActivity");
        Activity host = Robolectric.buildActivity(next, new Intent(app, next)).setup().get();
        // Runs the work posted during setup before the host is returned.
        idle();
        return host;
    }

    public static void idle() {
        // Runs every task that is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the panels' animations end. */
    public static void settle() {
        // Moves the looper clock 600 ms ahead and runs each task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /**
     * The device's GL: Robolectric has none, so GPUImage's offscreen render gives back the picture
     * it was handed, unfiltered (test classes using it instrument jp.co.cyberagent.android.gpuimage).
     */
    @Implements(value = jp.co.cyberagent.android.gpuimage.GPUImage.class, isInAndroidSdk = false)
    public static class NoGlGPUImage {
        @Implementation
        public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            // Returns a new mutable ARGB_8888 copy rather than the input, so a caller that draws
            // on or recycles the result leaves the input untouched.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /** Runs the main looper until the background work has made cond true. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // Up to 400 rounds with 25 ms sleeps, about 10 s, before it fails. The condition is
        // checked after each idle, so results posted to the main thread are seen, and the sleep
        // gives background threads time to run.
        for (int i = 0; i < 400; i++) {
            idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** A JPEG whose left half is leftColor and right half rightColor. */
    public static File jpeg(File file, int w, int h, int leftColor, int rightColor) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For w = 80, columns 0–39 take leftColor and 40–79 take rightColor; an odd width
                // such as 5 gives 2 left and 3 right.
                bitmap.setPixel(x, y, x < w / 2 ? leftColor : rightColor);
            }
        }
        // The file must have a parent path, because getParentFile() is dereferenced.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    public static byte[] jpegBytes(int w, int h, int leftColor, int rightColor) throws Exception {
        // Always uses sensor.jpg in the cache directory; the file is read back and then deleted.
        File f = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sensor.jpg"), w, h, leftColor, rightColor);
        byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
        f.delete();
        return data;
    }

    /** The device's sensor: takePicture delivers this JPEG (Robolectric's camera gives empty bytes). */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * Static, so every camera instance shares it, and it is passed to the callback unchecked.
         */
        public static byte[] picture;
        /**
         * Robolectric injects the shadowed Camera here, which is handed back to the JPEG callback.
         */
        @org.robolectric.annotation.RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The shutter callback is optional and the raw callback is never called; the jpeg
            // callback must not be null.
            if (shutter != null) {
                shutter.onShutter();
            }
            jpeg.onPictureTaken(picture, camera);
        }
    }

    /** The device's media store: images listed from rows, inserts kept. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Public, so tests can read what the app inserted.
         */
        public final List<ContentValues> rows = new ArrayList<>();

        /**
         * The keys are the media store's column names. The display name is the path's last
         * segment, and date fills both date_added and datetaken.
         */
        public void addImage(String bucketId, String bucket, String path, long date) {
            ContentValues v = new ContentValues();
            v.put("bucket_id", bucketId);
            v.put("bucket_display_name", bucket);
            v.put("_data", path);
            v.put("_display_name", new File(path).getName());
            v.put("date_added", date);
            v.put("datetaken", date);
            v.put("orientation", 0);
            rows.add(v);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Three selection forms match: null matches every row; "bucket_id IN (x)" must equal
            // the row's id exactly, so "bucket_id IN (42)" matches bucket_id "42"; a selection
            // starting with "_data" compares args[0] with the row's path. Any other selection
            // matches nothing.
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues v : rows) {
                if (selection == null
                        || (selection.startsWith("bucket_id IN (") && selection.equals("bucket_id IN (" + v.getAsString("bucket_id") + ")"))
                        || (selection.startsWith("_data") && args[0].equals(v.getAsString("_data")))) {
                    found.add(v);
                }
            }
            if (sort != null) {
                // The key is the first word of the sort string, and a trailing DESC reverses the
                // order. Values are compared as strings, so "9" sorts after "10".
                final String key = sort.split(" ")[0];
                final int dir = sort.endsWith("DESC") ? -1 : 1;
                java.util.Collections.sort(found, (a, b) -> dir * String.valueOf(a.get(key)).compareTo(String.valueOf(b.get(key))));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues v : found) {
                // A projected column the row lacks becomes a null cell.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = v.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new URI ends in the row count after the insert, rows from addImage included:
            // with two images already added, the first insert returns uri/3.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        public static FakeMediaStore register() {
            // Registers under the "media" authority, the one the media store uses, and returns the
            // instance so tests can call addImage on it.
            return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        }
    }
}
