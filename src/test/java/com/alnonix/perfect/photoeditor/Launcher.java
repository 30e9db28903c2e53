/*
 * Starts the app under Robolectric at the activity the package manager resolves for its launcher
 * intent, then reports what that screen shows. main runs the nested Screen class through
 * JUnitCore, so the work happens inside a Robolectric test with the application already created.
 * start pumps layout, drawing and the main looper until posted image loads land, prints the
 * visible view tree through print and idName, and saves a PNG of the window. The exit code is 0
 * only if that test passed.
 */
package com.alnonix.perfect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as the Android host does: the activity the manifest names as
 * the launcher, after MyApp. Prints the screen (each shown view's id, class and text) and writes a
 * PNG of it. Run: see README.md.
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // A nonzero exit lets a calling script see the failure; the traces went to standard error
        // just before.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Screen {
        @Test
        public void start() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first launcher match is used; with none, get(0) throws and the test fails.
            String name = launchers.get(0).activityInfo.name;
            main.setClassName(RuntimeEnvironment.getApplication(), name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // visible() attaches the window, which gives the decor view a size to lay out and draw
            // at.
            Activity activity = Robolectric.buildActivity(type, main).setup().visible().get();
            View root = activity.getWindow().getDecorView();
            // Thirty rounds of 100 ms looper time plus 100 ms real sleep, about three seconds in
            // all. Each round lays out again only when asked, fires pre-draw listeners and draws
            // into a throwaway bitmap, so views that start work on pre-draw or draw do so.
            for (int i = 0; i < 30; i++) { // images load on background threads, then post to the main looper
                if (root.isLayoutRequested()) {
                    root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                    root.layout(0, 0, root.getWidth(), root.getHeight());
                }
                root.getViewTreeObserver().dispatchOnPreDraw();
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lets cross-fades finish too
                Thread.sleep(100);
            }
            System.out.println("Screen of " + name + ":");
            print(root, "  ");

            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Making the path absolute gives getParentFile a folder to create, even for a bare
            // file name.
            File png = new File(System.getProperty("screen.png", "target/screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG written to " + png);
        }

        private static void print(View view, String indent) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = view.getId() == View.NO_ID ? "-" : idName(view);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }

        private static String idName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // Ids with no resource entry, such as ones made at run time, print as numbers.
                return String.valueOf(view.getId());
            }
        }
    }
}
