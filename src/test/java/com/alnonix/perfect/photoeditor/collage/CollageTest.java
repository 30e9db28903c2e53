/*
 * Drives the collage flow the way a user does. An Enter_Activity set up like the collage tile
 * leads to the InstaActivity template library. A tap on a template fetches its archive through the
 * local servers and starts GalleryActivity, and the editor saves into the app folder's Collage
 * directory, which MyInstaCreationsActivity lists. libraryScreen, templates and tapTemplate are
 * the shared steps; AppFlow supplies waiting, started-intent reading and picture picking. Files
 * are checked under appDir.
 */
package com.alnonix.perfect.photoeditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.Activity.Enter_Activity;
import com.alnonix.perfect.photoeditor.Activity.GalleryActivity;
import com.alnonix.perfect.photoeditor.Activity.InstaActivity;
import com.alnonix.perfect.photoeditor.Activity.MyInstaCreationsActivity;
import com.alnonix.perfect.photoeditor.Data.magsArray;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The template library, the template download and the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest extends AppFlow {

    /** The Collage tile's Enter opens one tab per magazine set, then per manga set. */
    @Test
    public void collageTileOpensTheLibraryTabs() throws Exception {
        InstaActivity library = openLibrary();
        TabLayout tabs = library.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Magazine", tabs.getTabAt(0).getText().toString());
        assertEquals("Manga", tabs.getTabAt(1).getText().toString());
        // Item 0 of tab 0 must be the first magazine template.
        assertEquals("mag1", ((magsArray) templates(library, 0).getAdapter().getItem(0)).getRid());
        // The manga tab lists the manga set, not the magazine set of the same index.
        assertEquals("manga1", ((magsArray) templates(library, 1).getAdapter().getItem(0)).getRid());
    }

    /** Tapping a template downloads and unpacks its archive and opens the editor on it. */
    @Test
    public void tappingATemplateOfEachKindOpensTheEditor() throws Exception {
        InstaActivity library = openLibrary();
        Intent magazine = tapTemplate(library, 0);
        assertEquals(GalleryActivity.class.getName(), magazine.getComponent().getClassName());
        assertEquals("Collage", magazine.getStringExtra("title"));
        assertEquals("magazineData", magazine.getStringExtra("dataName"));
        assertEquals(0, magazine.getIntExtra("pos", -1));
        // image carries the template's picture count: 2 for mag1, and 3 for manga1 below.
        assertEquals(2, magazine.getIntExtra("image", 0));
        // The downloaded archive is kept under zip/, and its files are unpacked under image/.
        assertTrue(new File(appDir(), "zip/mag1.zip").isFile());
        assertTrue(new File(appDir(), "image/mask_oval.png").isFile());

        Intent manga = tapTemplate(library, 1);
        assertEquals("mangaData", manga.getStringExtra("dataName"));
        assertEquals(1, manga.getIntExtra("pos", -1));
        assertEquals(3, manga.getIntExtra("image", 0));
        // DataHolder now holds manga1's parsed data, which has three masks.
        assertEquals(3, DataHolder.getLibjson().getMasks().size());
        assertFalse("the image folder holds only the last template", new File(appDir(), "image/mask_oval.png").exists());
    }

    /** The editor fills the template with picked pictures and the collage shows in My Collages. */
    @Test
    public void editorSavesTheCollageIntoMyCollages() throws Exception {
        // The editor is started from the intent the library produced, so it opens on mag1, which
        // takes two pictures.
        GalleryActivity editor = Robolectric.buildActivity(GalleryActivity.class, tapTemplate(openLibrary(), 0)).setup().get();
        pickPictures(editor, 2);
        ImageView preview = editor.findViewById(R.id.gallery_preview);
        // The preview is 300 by 400 while the picked pictures are 320 and 360 wide, so its size
        // comes from the template, not from the pictures.
        assertEquals(300, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        assertEquals(400, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());

        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Collage Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        File[] saved = new File(appDir(), "Collage").listFiles();
        // Exactly one file is saved, 400 pixels high like the preview.
        assertEquals(1, saved.length);
        assertEquals(400, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());

        // A fresh My Collages screen lists the saved file.
        MyInstaCreationsActivity myCollages = Robolectric.buildActivity(MyInstaCreationsActivity.class).setup().get();
        RecyclerView grid = myCollages.findViewById(R.id.saved_ll);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** A template archive already in <app>/zip is unpacked without downloading it again. */
    @Test
    public void aCachedArchiveIsNotDownloadedAgain() throws Exception {
        // The archive is written before the library opens and holds only a conf.json that asks for
        // 5 pictures. An editor intent with image 5, where the downloaded mag1 gives 2, shows that
        // the local file was used.
        File zip = new File(appDir(), "zip/mag1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("conf.json"));
            out.write("{\"width\": 10, \"height\": 10, \"imageCount\": 5}".getBytes("UTF-8"));
        }
        assertEquals(5, tapTemplate(openLibrary(), 0).getIntExtra("image", 0));
    }

    /** Leaving the library while a template downloads ends the download quietly. */
    @Test
    public void leavingTheLibraryDuringADownloadDoesNotCrash() throws Exception {
        ActivityController<InstaActivity> screen = libraryScreen();
        InstaActivity library = screen.get();
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work goes into the list instead of running, so the download can be held until
        // after the library is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        templates(library, 0).performItemClick(null, 0, 0);
        screen.pause().stop().destroy();
        // The held downloads run on the test thread, and idling delivers their results to the
        // destroyed activity; no editor may be started.
        for (Runnable download : downloads) {
            download.run();
        }
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(library).peekNextStartedActivity());
    }

    /** Too few pictures: the editor asks for the rest and saves nothing meanwhile. */
    @Test
    public void tooFewPicturesAreNotSaved() throws Exception {
        GalleryActivity editor = Robolectric.buildActivity(GalleryActivity.class, tapTemplate(openLibrary(), 1)).setup().get();
        pickPictures(editor, 1);
        // manga1 needs 3 pictures, so picking one leaves 2 to go.
        assertEquals("Pick 2 more", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Pick 3 pictures first", ShadowToast.getTextOfLatestToast());
        // The refused save writes nothing, not even the Collage folder.
        assertFalse(new File(appDir(), "Collage").exists());
        pickPictures(editor, 2);
        // Two more pictures reach 3, and only then does a preview appear.
        assertNotNull(((ImageView) editor.findViewById(R.id.gallery_preview)).getDrawable());
    }

    private static InstaActivity openLibrary() throws Exception {
        return libraryScreen().get();
    }

    /** Home tile 0 → Enter_Activity → its Enter button → InstaActivity. */
    private static ActivityController<InstaActivity> libraryScreen() throws Exception {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), Enter_Activity.class)
                .putExtra("class", "com.alnonix.perfect.photoeditor.Activity.InstaActivity")
                .putExtra("title", "Collage Maker")
                .putExtra("img", "collage")
                .putExtra("picclass", "com.alnonix.perfect.photoeditor.Activity.MyInstaCreationsActivity")
                .putExtra("pic", "My Collages");
        Enter_Activity enter = Robolectric.buildActivity(Enter_Activity.class, tile).setup().get();
        enter.findViewById(R.id.enter).performClick();
        // The controller is returned set up and visible, so
        // leavingTheLibraryDuringADownloadDoesNotCrash can pause, stop and destroy it.
        return Robolectric.buildActivity(InstaActivity.class, next(enter, InstaActivity.class)).setup().visible();
    }

    private static GridView templates(InstaActivity library, int tab) {
        ViewPager pager = library.findViewById(R.id.pager);
        // Selecting the tab and idling the main looper lets the pager create and attach that tab's
        // fragment before its view is read.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.scroll);
    }

    /** Taps the first template of a tab and returns the editor intent the library then starts. */
    private static Intent tapTemplate(InstaActivity library, int tab) throws Exception {
        // performItemClick with a null view taps position 0, the first template. The result is the
        // GalleryActivity intent, waited for up to 20 s.
        templates(library, tab).performItemClick(null, 0, 0);
        return next(library, GalleryActivity.class);
    }
}
