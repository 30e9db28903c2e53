/*
 * Robolectric tests for six saved-work activities, each of which shows the pictures in its own
 * folder under external storage. picture() writes a small PNG into that folder, and SCREENS and
 * FOLDERS are parallel arrays: start(i) opens the screen that reads FOLDERS[i]. open() taps the
 * first grid cell and returns the newest dialog. The tests then press the dialog's wallpaper,
 * share and delete buttons and check the toast, the send intent, the snackbar, or that the file is
 * gone.
 */
package com.alnonix.perfect.photoeditor.saved;

import static com.alnonix.perfect.photoeditor.Screens.next;
import static com.alnonix.perfect.photoeditor.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnonix.perfect.photoeditor.Activity.SavedBlackWhite;
import com.alnonix.perfect.photoeditor.Activity.SavedCrystal;
import com.alnonix.perfect.photoeditor.Activity.SavedOverlay;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The saved-work screens: the grid of their folder, and the dialog's wallpaper, share and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SavedScreensTest {
    private static File picture(String folder) throws Exception {
        // The path is <external storage>/<app_name>/<folder>/pic.png. mkdirs leaves an existing
        // folder as it is.
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + folder);
        dir.mkdirs();
        // The name is always pic.png, so a second call for the same folder overwrites the file.
        File file = new File(dir, "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 bitmap saved as PNG; PNG ignores the quality of 100 because it is
            // lossless. try-with-resources closes the stream even if compress throws.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.saved_ll);
    }

    /** Opens the screen and taps its first picture; returns the picture dialog. */
    private static Dialog open(Activity screen) {
        // Precondition: picture() must already have written a file into this screen's folder, or
        // there is no cell at position 0.
        row(grid(screen), 0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The order must match FOLDERS entry for entry.
     */
    private static final Class<?>[] SCREENS = {SavedCrystal.class, SavedOverlay.class, SavedBlackWhite.class,
            arts.activities.SavedArts.class, studio.evvelor.activity.SavedFilters.class,
            velleren.Activity.SavedNameArts.class};
    private static final String[] FOLDERS = {"crystals", "Overlay", "B&WPhotoEditor", "arts", "studio", "velleren"};

    @SuppressWarnings("unchecked")
    private static Activity start(int screen) {
        // The unchecked cast holds because every SCREENS entry is an activity class.
        return Robolectric.buildActivity((Class<? extends Activity>) SCREENS[screen]).setup().get();
    }

    @Test
    public void eachScreenListsItsFolderOrSaysItIsEmpty() throws Exception {
        // For each screen, the empty case is checked first; then one picture is written and a new
        // instance must list exactly one item. Swapping the two steps would break the empty check.
        for (int i = 0; i < SCREENS.length; i++) {
            // The screen's class name is the failure message, so it tells which of the six screens
            // failed.
            assertEquals(SCREENS[i].getName(), View.VISIBLE, start(i).findViewById(R.id.nodtaa).getVisibility());
            picture(FOLDERS[i]);
            assertEquals(SCREENS[i].getName(), 1, grid(start(i)).getAdapter().getItemCount());
        }
    }

    @Test
    public void pictureDialogSetsTheWallpaper() throws Exception {
        picture("crystals");
        Dialog dialog = open(Robolectric.buildActivity(SavedCrystal.class).setup().get());
        dialog.findViewById(R.id.set_wallpaper).performClick();
        // The toast text is matched exactly.
        assertEquals("Set as Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureDialogSharesAsAMessageOrAsksToSignInFirst() throws Exception {
        Screens.forgetFileProviderRoots();
        Activity screen = null;
        for (int i = 0; i < SCREENS.length; i++) {
            File file = picture(FOLDERS[i]);
            screen = start(i);
            // The share button opens an AlertDialog. Its positive button is expected to lead to an
            // ACTION_SEND carrying the file written for that screen.
            open(screen).findViewById(R.id.share).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the button before the started intent is read.
            ShadowLooper.idleMainLooper();
            Intent share = next(screen);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Screens.assertSharesFile(share, file);
        }

        // screen holds the last screen from the loop, which is never null because SCREENS is not
        // empty. Its negative button is expected to show a snackbar instead of sharing.
        open(screen).findViewById(R.id.share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void pictureDialogDeletesAfterConfirmingAndShowsTheGridAgain() throws Exception {
        File file = picture("crystals");
        SavedCrystal screen = Robolectric.buildActivity(SavedCrystal.class).setup().get();
        open(screen).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted delete work before the file and the activity are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertTrue(screen.isFinishing());
        Intent again = next(screen);
        // After deleting, the screen finishes and starts itself again, and the new instance shows
        // the empty marker.
        assertEquals(SavedCrystal.class.getName(), again.getComponent().getClassName());
        SavedCrystal reopened = Robolectric.buildActivity(SavedCrystal.class, again).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.nodtaa).getVisibility());
    }
}
