package studio.evvelor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import studio.alnonix.util.FileUtils2;

/** What the studio tests share: the test picture, the editor opened on it, touches and waiting. */
final class StudioTestSupport {
    private StudioTestSupport() {
    }

    /** The 40x30 test JPEG (left half blue, right half orange) with EXIF. */
    static byte[] pictureBytes() throws IOException {
        InputStream in = StudioTestSupport.class.getResourceAsStream("/studio/picture.jpg");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        FileUtils2.copy(in, out);
        in.close();
        return out.toByteArray();
    }

    static File pictureFile(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(pictureBytes());
        out.close();
        return file;
    }

    /** The editor as Splash starts it for a shared picture. */
    static ActivityController<MainActivity2> editorOn(Uri picture) {
        return Robolectric.buildActivity(MainActivity2.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).setData(picture))
                .setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the activity finishes (work done on another thread). */
    static void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
