/*
 * Tests the share sheet that the editor's shareExport opens, running the editor, sheet, splash and
 * gallery activities under Robolectric. setUp registers an image ACTION_SEND target and writes the
 * exported picture. openShareSheet replays the editor's started intent to build the sheet, and
 * entry finds a sheet entry by walking the view tree. Each test then clicks an entry and checks
 * what follows: started intents, dialogs, files, broadcasts, toasts and whether the sheet
 * finishes. The rate tests advance the main looper clock and read the wiggle flag from the default
 * preferences.
 */
package studio.evvelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.evvelor.activity.StudioTestSupport.idle;
import static studio.evvelor.activity.StudioTestSupport.pictureFile;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import studio.alnonix.model.AppInfo;
import studio.alnonix.util.RatePrompt;
import studio.alnonix.view.ShareViewIcon;

/** The share sheet an export opens, save to disk, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    /**
     * Robolectric gives a fresh application for each test, so preferences, files and shadow state
     * do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The share target the sheet should list; it is looked up later by its class name as the entry
     * title.
     */
    private final ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Send");
    private File exported;

    @Before
    public void setUp() throws Exception {
        Screens.forgetFileProviderRoots();
        // The activity must be known to the shadow package manager before an intent filter can be
        // attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit intents resolve only to activities whose filter has CATEGORY_DEFAULT, so
        // without it the messenger would not match an image share.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        // Written into the cache dir from the test JPEG; the save test expects it gone afterwards
        // and the re-filter test expects its Uri in the editor.
        exported = pictureFile("filtered_1.jpg");
    }

    /** The share sheet as MainActivity2.shareExport opens it. */
    private ShareActivity openShareSheet(File file) {
        // The editor is opened on a separate source picture, so the file being shared is not the
        // one being edited.
        MainActivity2 editor = StudioTestSupport.editorOn(Uri.fromFile(source())).get();
        editor.shareExport(file);
        // This is the intent shareExport started; the sheet is built from it so it gets the same
        // data and extras the app would pass.
        Intent start = shadowOf(editor).getNextStartedActivity();
        // setup() takes the sheet through its lifecycle until it is visible, so its share view is
        // already filled.
        return Robolectric.buildActivity(ShareActivity.class, start).setup().get();
    }

    private File source() {
        // Wraps the checked IOException so the helper can be used as an expression; a failed write
        // fails the test with that cause.
        try {
            return StudioTestSupport.pictureFile("source.jpg");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first in child order, so list positions follow the layout order, which is what
     * titles.get(1) relies on. Icons are collected but not searched inside, and other leaf views
     * add nothing.
     */
    private static List<ShareViewIcon> icons(View view) {
        List<ShareViewIcon> found = new ArrayList<>();
        if (view instanceof ShareViewIcon) {
            found.add((ShareViewIcon) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(icons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static View entry(ShareActivity sheet, String title) {
        for (ShareViewIcon icon : icons(sheet.getShareView())) {
            // Matches on the AppInfo tag's title, not on the visible text, which is why the
            // messenger is found by its class name.
            if (((AppInfo) icon.getTag()).getTitle().equals(title)) {
                // The icon's parent is returned because the tests click that view.
                return (View) icon.getParent();
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void tapSendsThePictureToThatApp() throws Exception {
        ShareActivity sheet = openShareSheet(exported);
        List<String> titles = new ArrayList<>();
        for (ShareViewIcon icon : icons(sheet.getShareView())) {
            titles.add(icon.getText().toString());
        }
        // Positions come from icons(), so this checks that the save entry is the second icon in
        // layout order.
        assertEquals("the save entry is second", app.getString(R.string.save_to_disk), titles.get(1));
        assertTrue(titles.contains(app.getString(R.string.reFilter)));

        entry(sheet, "com.example.messenger.Send").performClick();
        Intent sent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(messenger, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Screens.assertSharesFile(sent, exported);
        // The flag is tested by masking, so other flags on the intent do not affect the result.
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void reFilterAsksThenSendsThePictureBackIntoTheEditor() {
        ShareActivity sheet = openShareSheet(exported);
        entry(sheet, app.getString(R.string.reFilter)).performClick();
        // The click only opens the confirmation; nothing starts until the positive button is
        // pressed.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.warning_reFilter_title), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper; the started activity is
        // read only after that.
        idle();

        Intent back = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Splash.class.getName(), back.getComponent().getClassName());
        // Splash is built from the intent the sheet sent and forwards to the editor; the editor's
        // imageUri must be the exported file, not the original source.
        Splash splash = Robolectric.buildActivity(Splash.class, back).setup().get();
        MainActivity2 editor = Robolectric.buildActivity(MainActivity2.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(Uri.fromFile(exported), editor.imageUri);
    }

    @Test
    public void saveToDiskMovesThePictureIntoMyFilterPics() {
        ShareActivity sheet = openShareSheet(exported);
        entry(sheet, app.getString(R.string.save_to_disk)).performClick();
        idle();

        // Saves go to an app-named folder under external storage with a studio subfolder; the test
        // expects exactly one file there.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/studio");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertFalse("moved, not copied", exported.exists());
        // The first broadcast after saving must carry the saved file's Uri, not the exported
        // file's.
        assertEquals(Uri.fromFile(saved[0]), shadowOf(app).getBroadcastIntents().get(0).getData());
        assertEquals(app.getString(R.string.saved_to_disk), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());

        // My Filter Pics (SavedFilters, as Settings opens it) lists it.
        SavedFilters gallery = Robolectric.buildActivity(SavedFilters.class, new Intent(app, SavedFilters.class))
                .setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.saved_ll);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedSaveShowsItsDialogAndStays() {
        // This file is never written, so the save fails; the sheet must show the failure dialog
        // and must not finish.
        ShareActivity sheet = openShareSheet(new File(app.getCacheDir(), "gone.jpg"));
        entry(sheet, app.getString(R.string.save_to_disk)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.save_to_disk_failed_message), shadowOf(dialog).getMessage().toString());
        assertFalse(sheet.isFinishing());
    }

    /** After the required launches the rate button wiggles once; a tap opens the store page. */
    @Test
    public void ratePromptComesAfterTheRequiredLaunches() {
        // MyApp.onCreate counted this launch; two more make the required three.
        RatePrompt.trackAppLaunch(app);
        // With the launch MyApp.onCreate already counted, these two calls give three launches
        // before the sheet opens.
        RatePrompt.trackAppLaunch(app);
        ShareActivity sheet = openShareSheet(exported);
        View rate = sheet.findViewById(R.id.rate);
        // Before the clock moves, nothing has wiggled, so the wiggle runs on a delay and not
        // during setup.
        assertFalse(wiggled());
        // Moves the paused main looper clock forward 1000 ms so delayed posts due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue("the rate button wiggled", wiggled());

        rate.performClick();
        Intent store = shadowOf(sheet).getNextStartedActivity();
        assertNotNull(store.getData());
        // The store page must name this app: its Uri has to end with the package name.
        assertTrue(store.getData().toString().endsWith(app.getPackageName()));
        // After the tap, shouldPrompt is false, so the prompt is not offered again.
        assertFalse(RatePrompt.shouldPrompt(app));
    }

    @Test
    public void noRatePromptBeforeTheRequiredLaunches() {
        ShareActivity sheet = openShareSheet(exported);
        // With only the launch counted at app start, even 1000 ms of looper time leaves no wiggle
        // flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(wiggled());
    }

    /** The wiggle stores its once-only flag (a true value) in the default preferences. */
    private boolean wiggled() {
        // Looks for any true value in all default preferences rather than for one key, so false
        // means no preference holds true.
        return PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue(true);
    }
}
