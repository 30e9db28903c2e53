/*
 * Base class for the collage and photo book tests. It starts the local servers once per test
 * class, waits on conditions while running the main looper, takes started-activity intents, and
 * answers picture requests with generated PNGs. waitFor does the polling for next and
 * pickPictures. pickPictures registers each picture with the shadow content resolver, so the app
 * can open its Uri as if it were on the device.
 */
package com.alnonix.perfect.photoeditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alnonix.perfect.photoeditor.R;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the collage and book tests share: the local servers, waiting, and the device's picker. */
abstract class AppFlow {
    /**
     * Static, so every picture picked in this class gets a new media Uri number, even across calls
     * and tests.
     */
    private static int pictureCount;

    @BeforeClass
    public static void startServers() throws Exception {
        // The script path is relative, so the tests must run with the project folder as the
        // working directory; a nonzero exit fails the whole class.
        Process start = new ProcessBuilder("bash", "stubs/servers/start.sh").inheritIO().start();
        assertEquals("stubs/servers/start.sh", 0, start.waitFor());
    }

    /** The app's folder on the external storage. */
    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Runs the main looper until condition holds (background tasks run on their own threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 s. The condition is checked before each round, so one that is already
        // true returns at once. Each round runs due main looper tasks, then sleeps 20 ms so
        // background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits until the last screen started is an activity of class screen, and takes its intent. */
    static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        // Peeks without taking the intent until it names screen, so an intent for another class in
        // that spot keeps it waiting until the timeout; only then is the intent taken.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Answers the activity's request for pictures with count new PNG pictures of the device. */
    static void pickPictures(Activity activity, int count) throws Exception {
        waitFor("the picture request", () -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && Intent.ACTION_GET_CONTENT.equals(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", request.intent.getType());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (++pictureCount));
            // Blank black pictures, 240 high and 40 wider each time: 320, 360 and 400 for three.
            BufferedImage image = new BufferedImage(320 + 40 * i, 240, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            byte[] bytes = png.toByteArray();
            // The supplier makes a fresh stream on every open, so the app can read the same Uri
            // more than once.
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
            if (clip == null) {
                clip = ClipData.newRawUri("pictures", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The result goes back against the request's own intent with RESULT_OK; with count 0 the
        // clip stays null.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }
}
