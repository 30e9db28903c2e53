/*
 * Robolectric tests on a 360x640 dp xxhdpi screen drive the home activity and the screens it
 * opens, tapping rows and checking the intent each tap starts. Each test builds a fresh home with
 * home(), finds a row with row() on its recycler view, and reads the started intent with next();
 * tile() joins these steps for the tile list. servers() runs once, before any test in the class.
 * Where a test sets the ad list through GlobalVars.setAds, it does so before it builds the
 * activity that shows the list.
 */
package com.alnonix.perfect.photoeditor.home;

import static com.alnonix.perfect.photoeditor.Screens.next;
import static com.alnonix.perfect.photoeditor.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.Enter_Activity;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Activity.MoreActivity;
import com.alnonix.perfect.photoeditor.Activity.Select_Activity;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Screens;
import com.alnonix.perfect.photoeditor.Utils.GlobalVars;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The home's tiles, cross-promotion rows, Settings rows, the intro and pick screens, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTest {
    /**
     * Package prefix for the expected class names, since getClassName() returns fully qualified
     * names.
     */
    private static final String P = "com.alnonix.perfect.photoeditor.Activity.";

    /**
     * Runs once per class, before the first test, so it must be static.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Screens.startServers();
    }

    private static MainAbblabbActivity home() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and accept clicks.
        return Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Taps tile position and returns the intent it starts. */
    private static Intent tile(MainAbblabbActivity home, int position) {
        // The click goes to the card inside the row rather than the row itself, so it is the
        // card's listener that is checked.
        row(list(home), position).findViewById(R.id.card).performClick();
        return next(home);
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtras() {
        MainAbblabbActivity home = home();
        // Row i holds the expected component, "class" extra and "picclass" extra for tile i. The
        // gallery tile at index 2 expects no extras: getStringExtra returns null and
        // assertEquals(null, null) passes.
        String[][] tiles = {
                {Enter_Activity.class.getName(), P + "InstaActivity", P + "MyInstaCreationsActivity"},
                {Enter_Activity.class.getName(), "studio.evvelor.activity.Splash", "studio.evvelor.activity.SavedFilters"},
                {P + "GalleryActivity", null, null},
                {Select_Activity.class.getName(), "arts.activities.UploadActivity", "arts.activities.SavedArts"},
                {Enter_Activity.class.getName(), "com.xnview.hypocam.MainActivity", P + "SavedBlackWhite"},
                {Enter_Activity.class.getName(), P + "OverlayActivity", P + "SavedOverlay"},
                {Enter_Activity.class.getName(), P + "MainActivity0", P + "SavedCrystal"},
                {Select_Activity.class.getName(), "velleren.Activity.VelleRenActivity", "velleren.Activity.SavedNameArts"},
        };
        // One home serves all eight taps; tile() reads the next intent after each tap, so each tap
        // is matched with the intent it started.
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = tile(home, i);
            assertEquals(tiles[i][0], intent.getComponent().getClassName());
            assertEquals(tiles[i][1], intent.getStringExtra("class"));
            assertEquals(tiles[i][2], intent.getStringExtra("picclass"));
        }
    }

    @Test
    public void crossPromotionRowsShowTheFeedWithoutThisApp() {
        // An empty ad list is set before the home is built.
        GlobalVars.setAds(new ArrayList<>());
        MainAbblabbActivity home = home();
        RecyclerView list = list(home);
        // The count is awaited rather than read once, so rows that arrive after setup are counted.
        // Ten rows are expected, and positions 8 and 9 are treated as the cross-promotion rows
        // after the eight tiles.
        assertTrue(Screens.await(() -> list.getAdapter().getItemCount() == 10));
        TextView name = row(list, 8).findViewById(R.id.name);
        // The feed row must not show this app's own name.
        assertFalse(name.getText().toString().contains("Perfect Photo Editor"));
        row(list, 8).findViewById(R.id.card).performClick();
        assertEquals(Intent.ACTION_VIEW, next(home).getAction());
        row(list, 9).findViewById(R.id.card).performClick();
        Uri uri = next(home).getData();
        // Row 9 opens a market URI whose id parameter starts with com.example.
        assertEquals("market", uri.getScheme());
        assertTrue(uri.getQueryParameter("id").startsWith("com.example."));
    }

    @Test
    public void enterScreenOpensSavedWorkAndEditorAndBackFinishes() {
        // Tile 6 is the crystal tile, which starts Enter_Activity with MainActivity0 and
        // SavedCrystal as extras; its intent is replayed so Enter_Activity gets those same extras.
        Intent crystals = tile(home(), 6);
        Enter_Activity enter = Robolectric.buildActivity(Enter_Activity.class, crystals).setup().get();
        TextView pic = enter.findViewById(R.id.start_screen_take_a_photo_text_view);
        assertEquals("My Crystal Pics", pic.getText().toString());
        pic.performClick();
        // The label opens the "picclass" screen, the enter button opens the "class" screen, and
        // back finishes the screen.
        assertEquals(P + "SavedCrystal", next(enter).getComponent().getClassName());
        enter.findViewById(R.id.enter).performClick();
        assertEquals(P + "MainActivity0", next(enter).getComponent().getClassName());
        enter.findViewById(R.id.img_back).performClick();
        assertTrue(enter.isFinishing());
    }

    @Test
    public void selectScreenPicksFromTheStripTheCameraAndThePicker() {
        // Registers DevicePictures under the media store authority, so Select_Activity's media
        // queries get its single row.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);

        // Tile 3 is the art tile, which starts Select_Activity.
        Intent art = tile(home(), 3);
        Select_Activity select = Robolectric.buildActivity(Select_Activity.class, art).setup().get();
        RecyclerView strip = select.findViewById(R.id.start_screen_recycler);
        row(strip, 1).performClick();
        Intent editor = next(select);
        assertEquals("arts.activities.UploadActivity", editor.getComponent().getClassName());
        assertEquals("file:///sdcard/DCIM/one.jpg", editor.getStringExtra("imageUri"));

        Screens.forgetFileProviderRoots();
        select.findViewById(R.id.start_screen_take_a_photo_text_view).performClick();
        Intent camera = next(select);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names an output URI under the app's own provider authority.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.alnonix.perfect.photoeditor.provider", output.getAuthority());
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        // The result carries no data, so the editor's "imageUri" must come from the output URI
        // that was handed to the camera.
        assertEquals(output.toString(), next(select).getStringExtra("imageUri"));

        row(strip, 0).performClick();
        Intent picker = next(select);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picker's result URI is passed on unchanged as "imageUri".
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", next(select).getStringExtra("imageUri"));
    }

    /** The device's pictures: one picture in DCIM. */
    public static class DevicePictures extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller projects. The row has two values, a
            // path then a folder name, so the projection must have exactly two columns or
            // MatrixCursor.addRow throws IllegalArgumentException. The uri, selection and order
            // are ignored.
            MatrixCursor media = new MatrixCursor(projection);
            media.addRow(new Object[]{"/sdcard/DCIM/one.jpg", "DCIM"});
            return media;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations are stubs: no type, no inserted row, and zero rows deleted or
            // updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void settingsRowsOpenTheSavedScreensAndSendTheirIntents() {
        MainAbblabbActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // Runs the posted work so the list is rebuilt before its rows are read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list(home);
        // screens[i] is checked at row i + 1, so row 0 is not tapped.
        String[] screens = {P + "MyInstaCreationsActivity", "studio.evvelor.activity.SavedFilters", P + "Books_ShowActivity",
                "arts.activities.SavedArts", P + "SavedBlackWhite", P + "SavedOverlay", P + "SavedCrystal",
                "velleren.Activity.SavedNameArts"};
        for (int i = 0; i < screens.length; i++) {
            row(rows, i + 1).findViewById(R.id.card).performClick();
            assertEquals(screens[i], next(home).getComponent().getClassName());
        }
        // Expected data fragments for rows 9 to 13. null marks the share row, which is checked by
        // action instead.
        String[] views = {"details?id=com.alnonix.perfect.photoeditor", null, "developer?id=", "instagram.com", "policy.example"};
        for (int i = 0; i < views.length; i++) {
            row(rows, i + 9).findViewById(R.id.card).performClick();
            Intent intent = next(home);
            if (views[i] == null) {
                // The share row may start a chooser that wraps the send intent in EXTRA_INTENT, or
                // the send intent itself; both pass.
                Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, (share == null ? intent : share).getAction());
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                // The data string is the failure message, so a mismatch shows the URI that was
                // actually sent.
                assertTrue(intent.getDataString(), intent.getDataString().contains(views[i]));
            }
        }
    }

    @Test
    public void backFromHomeShowsTheExitScreen() {
        // The controller is kept so the activity can still be reached after back finishes it.
        ActivityController<MainAbblabbActivity> controller = Robolectric.buildActivity(MainAbblabbActivity.class).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        Intent exit = next(controller.get());
        // Back from home finishes it and starts MoreActivity.
        assertEquals(MoreActivity.class.getName(), exit.getComponent().getClassName());

        // One ad with link com.example.frames is parsed by Gson into a List of Ads and set before
        // MoreActivity is built.
        GlobalVars.setAds(new com.google.gson.Gson().fromJson(
                "[{\"link\":\"com.example.frames\",\"name\":\"Frame Maker\",\"desc\":\"d\",\"f_image\":\"\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<com.alnonix.perfect.photoeditor.Data.Ads>>() {
                }.getType()));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, exit).setup().get();
        ListView list = more.findViewById(R.id.list);
        // getChildAt(0) returns null until the ListView has laid out its children, so layout runs
        // first.
        Screens.layout(list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The ad's link becomes a market details URI.
        assertEquals("market://details?id=com.example.frames", next(more).getDataString());
        more.findViewById(R.id.exit).performClick();
        assertTrue(more.isFinishing());
    }
}
