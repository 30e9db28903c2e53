/*
 * Follows a photo book from making it to opening it from My Books. makeBook goes from the home
 * screen's tile at position 2 to GalleryActivity, adds a magazine page and a manga page, and
 * starts BookFullscreenActivity. The other tests continue through the viewer,
 * Activity_BookPreview, Activity_BookTitle with MusicSelectActivity, and Books_ShowActivity. The
 * book lives in static state that the tests read directly: Data holds the paths and selected
 * pages, Constant the music path, and SharedPreference_Book the saved books. Covers appear in the
 * path list as plain names, not file paths.
 */
package com.alnonix.perfect.photoeditor.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.Activity_BookPreview;
import com.alnonix.perfect.photoeditor.Activity.Activity_BookTitle;
import com.alnonix.perfect.photoeditor.Activity.BookFullscreenActivity;
import com.alnonix.perfect.photoeditor.Activity.Books_ShowActivity;
import com.alnonix.perfect.photoeditor.Activity.GalleryActivity;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Activity.MusicSelectActivity;
import com.alnonix.perfect.photoeditor.Data.Book_Selected_Data;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.CurlView;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The photo book, from its pages to My Books. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBookTest extends AppFlow {
    /**
     * A fixed music path, set directly as the book's music in myBooksOpensTheBookWithItsMusic and
     * registered with ShadowMediaPlayer so the viewer can play it.
     */
    private static final String MUSIC = "/storage/emulated/0/Music/summer.mp3";

    /** The Photo Book tile makes a page of a magazine and one of a manga template. */
    @Test
    public void bookTileMakesPagesAndOpensTheBook() throws Exception {
        Intent book = makeBook();
        assertEquals(BookFullscreenActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("Book", book.getStringExtra("title"));
        String[] allPath = book.getStringArrayExtra("all_path");
        // Four entries: the front cover name, the magazine page file, the manga page file and the
        // back cover name.
        assertEquals(4, allPath.length);
        assertEquals("front_cover1", allPath[0]);
        assertEquals("last_cover1", allPath[3]);
        assertTrue(new File(allPath[1]).isFile());
        // The manga page is written under the app folder's images directory.
        assertEquals(new File(appDir(), "images").getPath(), new File(allPath[2]).getParent());
        // Data keeps the same order as the intent extra.
        assertEquals(Arrays.asList(allPath), Data.getmCreateBook().getAll_path());

        ArrayList<Book_Selected_Data> selected = Data.getSelected_Book_Data();
        assertEquals(4, selected.size());
        // Entries 1 and 2 carry what is needed to edit each page again: template id, picture
        // count, data set and its index.
        assertPage(selected.get(1), allPath[1], "mag1", 2, "magazineData", 0);
        assertPage(selected.get(2), allPath[2], "manga1", 3, "mangaData", 1);
    }

    /** The book viewer moves page by page, edits the shown page, and saves on the last. */
    @Test
    public void viewerEditsAPageAndGoesOnToThePreview() throws Exception {
        Intent book = makeBook();
        BookFullscreenActivity viewer = Robolectric.buildActivity(BookFullscreenActivity.class, book).setup().visible().get();
        CurlView curl = viewer.findViewById(R.id.curl);
        // A texture on the current page means the first entry was drawn; the next menu item then
        // turns to index 1, the magazine page.
        assertNotNull(curl.getCurrentPage().getTexture());
        shadowOf(viewer).clickMenuItem(R.id.next);
        assertEquals(1, curl.getCurrentIndex());

        File page = new File(book.getStringArrayExtra("all_path")[1]);
        // Deleting the page first means it only exists again if the save writes it back to the
        // same path.
        assertTrue(page.delete());
        viewer.findViewById(R.id.fullscreen__gallery).performClick();
        Intent edit = next(viewer, GalleryActivity.class);
        assertEquals("FullScreen", edit.getStringExtra("title"));
        assertEquals(page.getName(), edit.getStringExtra("fileName"));
        // The edit intent names the shown page and repeats its template data: 2 pictures and the
        // magazine data set.
        assertEquals(2, edit.getIntExtra("image", 0));
        assertEquals("magazineData", edit.getStringExtra("dataName"));
        GalleryActivity editor = Robolectric.buildActivity(GalleryActivity.class, edit).setup().get();
        // Two pictures fill the magazine template, so the save goes through.
        pickPictures(editor, 2);
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Page Saved", ShadowToast.getTextOfLatestToast());
        assertTrue("the page is made again in place", page.isFile());

        Intent preview = toPreview(viewer);
        assertEquals(Activity_BookPreview.class.getName(), preview.getComponent().getClassName());
        // Saving from the last page passes the unchanged path list on to the preview.
        assertArrayEquals(book.getStringArrayExtra("all_path"), preview.getStringArrayExtra("all_path"));
    }

    /** Dragging a page by its handle reorders the book in Data; Next opens the title screen. */
    @Test
    public void previewReordersThePagesByDragging() throws Exception {
        Intent book = makeBook();
        String[] before = book.getStringArrayExtra("all_path");
        BookFullscreenActivity viewer = Robolectric.buildActivity(BookFullscreenActivity.class, book).setup().visible().get();
        Activity_BookPreview preview = Robolectric.buildActivity(Activity_BookPreview.class, toPreview(viewer)).setup().visible().get();
        RecyclerView pages = preview.findViewById(R.id.recycler_view_book_preview);
        // Only the two inner pages are listed; the covers stay out of the reordering.
        assertEquals(2, pages.getAdapter().getItemCount());

        View row = pages.getChildAt(0), handle = row.findViewById(R.id.drag);
        // The touch point is the centre of the drag handle in the list's coordinates, found by
        // adding the row's and the handle's offsets; this holds when the handle sits directly in
        // the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of half a row each, then a release two rows below the start, so the first
        // page is carried past the second; each event gets a later time.
        for (int step = 1; step <= 4; step++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * step / 2f, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y + row.getHeight() * 2, 0));
        // Idling lets the drag's settling and its callbacks finish before Data is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the two inner pages swap; the covers keep their places, and the selected page data
        // follows the same order.
        assertEquals(Arrays.asList(before[0], before[2], before[1], before[3]), Data.getmCreateBook().getAll_path());
        assertEquals(before[2], Data.getSelected_Book_Data().get(1).getIcon_path());
        assertEquals(before[1], Data.getSelected_Book_Data().get(2).getIcon_path());
        preview.findViewById(R.id.btn_next_page).performClick();
        next(preview, Activity_BookTitle.class);
    }

    /** A title (empty and taken names refused) and music, then the book is saved to My Books. */
    @Test
    public void titleAndMusicSaveTheBook() throws Exception {
        makeBook();
        ActivityController<Activity_BookTitle> controller = Robolectric.buildActivity(Activity_BookTitle.class).setup();
        Activity_BookTitle title = controller.get();
        // Saving with an empty title is refused before anything else happens.
        title.findViewById(R.id.btn_next_page2).performClick();
        assertEquals("Please Set Book Name", ShadowToast.getTextOfLatestToast());

        // A song of the device.
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, "Summer");
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "summer.mp3");
        song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        song.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        // The song is inserted through the content resolver and its DATA column is read back,
        // because that path is what the app later shows and stores.
        Cursor stored = title.getContentResolver().query(title.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song),
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        stored.moveToFirst();
        String music = stored.getString(0);
        title.findViewById(R.id.btn_Music).performClick();
        // Music starts MusicSelectActivity; tapping row 0 chooses the inserted song and closes
        // that screen.
        MusicSelectActivity musicScreen = Robolectric.buildActivity(MusicSelectActivity.class, next(title, MusicSelectActivity.class)).setup().get();
        ((ListView) musicScreen.findViewById(R.id.list_music)).performItemClick(null, 0, 0);
        assertTrue(musicScreen.isFinishing());
        // The chosen music shows only after the title screen is paused and resumed.
        controller.pause().resume();
        assertEquals(music, ((TextView) title.findViewById(R.id.txt_Book_Music)).getText().toString());

        ((EditText) title.findViewById(R.id.editText_Book_Title)).setText("Trip");
        title.findViewById(R.id.btn_next_page2).performClick();
        assertEquals("Book Created", ShadowToast.getTextOfLatestToast());
        next(title, Books_ShowActivity.class);
        // Saving makes Book/Trip with two entries, and the stored book keeps the name, the music
        // path and all four path entries.
        assertEquals(2, new File(appDir(), "Book/Trip").list().length);
        create_book saved = new SharedPreference_Book().loadFavourites(title).get(0);
        assertEquals("Trip", saved.getName());
        assertEquals(music, saved.getOutpath_ringtone_book());
        assertEquals(4, saved.getAll_path().size());

        // A second title screen with the same name is refused, because a saved book already has
        // it.
        Activity_BookTitle again = Robolectric.buildActivity(Activity_BookTitle.class).setup().get();
        ((EditText) again.findViewById(R.id.editText_Book_Title)).setText("Trip");
        again.findViewById(R.id.btn_next_page2).performClick();
        assertEquals("Trip is already there. Please set other name", ShadowToast.getTextOfLatestToast());
    }

    /** My Books opens a saved book with its pages (from Book/<title>/) and its music; a swipe turns its pages. */
    @Test
    public void myBooksOpensTheBookWithItsMusic() throws Exception {
        makeBook();
        Activity_BookTitle title = Robolectric.buildActivity(Activity_BookTitle.class).setup().get();
        // Setting Constant's music path and calling onResume gives the title screen music without
        // going through MusicSelectActivity.
        Constant.outpath_ringtone_book = MUSIC;
        title.onResume();
        ((EditText) title.findViewById(R.id.editText_Book_Title)).setText("Holiday");
        title.findViewById(R.id.btn_next_page2).performClick();
        // Emptying images leaves Book/Holiday as the only copy of the pages.
        for (File made : new File(appDir(), "images").listFiles()) {
            assertTrue(made.delete());
        }

        Books_ShowActivity myBooks = Robolectric.buildActivity(Books_ShowActivity.class).setup().get();
        RecyclerView list = myBooks.findViewById(R.id.recycler_view_list_book);
        // Creating and binding row 0 by hand gives its view without laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Holiday", ((TextView) row.itemView.findViewById(R.id.placeName_book)).getText().toString());
        row.itemView.performClick();
        Intent open = next(myBooks, BookFullscreenActivity.class);
        assertEquals("Book_Show", open.getStringExtra("title"));
        assertEquals("Holiday", open.getStringExtra("dir_name"));

        // ShadowMediaPlayer needs media info for a source before it can prepare it; this one is
        // 60000 ms long, 60 s, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(MUSIC)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<BookFullscreenActivity> shown = Robolectric.buildActivity(BookFullscreenActivity.class, open).setup().visible();
        BookFullscreenActivity viewer = shown.get();
        // mediaPlayer is a private field of the viewer, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(viewer, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        shown.pause();
        assertFalse("the music stops while the book is left", player.isPlaying());
        shown.resume();
        assertTrue(player.isPlaying());
        CurlView curl = viewer.findViewById(R.id.curl);
        // A swipe from 80% to 20% of the width turns forward to index 1; the reverse swipe turns
        // back to 0.
        swipe(curl, 0.8f, 0.2f);
        assertEquals(1, curl.getCurrentIndex());
        assertNotNull("page 1 comes from Book/Holiday/", curl.getCurrentPage().getTexture());
        swipe(curl, 0.2f, 0.8f);
        assertEquals(0, curl.getCurrentIndex());
    }

    /** My Books with no book shows its empty text. */
    @Test
    public void myBooksWithoutBooksSaysSo() {
        Books_ShowActivity myBooks = Robolectric.buildActivity(Books_ShowActivity.class).setup().get();
        // Each Robolectric test starts with fresh app data, so no book has been saved here.
        assertEquals(View.VISIBLE, myBooks.findViewById(R.id.txt_book_empty).getVisibility());
        assertEquals(View.GONE, myBooks.findViewById(R.id.recycler_view_list_book).getVisibility());
    }

    /**
     * Checks one selected page against its path list entry and the template data it came from.
     */
    private static void assertPage(Book_Selected_Data page, String path, String rid, int count, String dataName, int pos) {
        assertEquals(path, page.getIcon_path());
        assertEquals(new File(path).getName(), page.getIcon_name());
        assertEquals(rid, page.getRid());
        assertEquals(count, page.getImgcount());
        assertEquals(dataName, page.getDataName());
        assertEquals(pos, page.getPosition());
    }

    /** Home → Photo Book tile → GalleryActivity "Book": a magazine page, a manga page, Make Book. */
    private static Intent makeBook() throws Exception {
        MainAbblabbActivity home = Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
        // Flushing fragment transactions makes the fragment that holds R.id.recycler_view present
        // before it is looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        // The holder for position 2 is created with that item's own view type and bound by hand;
        // clicking its card starts GalleryActivity.
        RecyclerView.ViewHolder tile = tiles.getAdapter().createViewHolder(tiles, tiles.getAdapter().getItemViewType(2));
        tiles.getAdapter().bindViewHolder(tile, 2);
        tile.itemView.findViewById(R.id.card).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next(home, GalleryActivity.class)).setup().get();
        // Page one uses 2 pictures and page two uses 3, the counts the magazine and manga
        // templates take.
        addPage(gallery, 0, 2);
        addPage(gallery, 1, 3);
        // Done starts the book viewer with the pages made so far.
        gallery.findViewById(R.id.btn_done).performClick();
        return next(gallery, BookFullscreenActivity.class);
    }

    private static void addPage(GalleryActivity gallery, int set, int pictures) throws Exception {
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // The first tap picks the grid entry at index set (0 magazine, 1 manga, as
        // bookTileMakesPagesAndOpensTheBook checks), and the second picks its first template. The
        // picker then gets exactly that template's picture count, and Save adds the page.
        grid.performItemClick(null, set, set);
        grid.performItemClick(null, 0, 0);
        pickPictures(gallery, pictures);
        gallery.findViewById(R.id.btn_save).performClick();
    }

    /** A horizontal swipe across the page, from and to a fraction of its width. */
    private static void swipe(View view, float from, float to) {
        // Only a down and an up event, 100 ms apart, at half the height, with no moves in between.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
    }

    /** Next up to the last page, then save. */
    private static Intent toPreview(BookFullscreenActivity viewer) throws Exception {
        CurlView curl = viewer.findViewById(R.id.curl);
        // Index 3 is the back cover, the last of the four entries; Save on it starts
        // Activity_BookPreview.
        while (curl.getCurrentIndex() < 3) {
            shadowOf(viewer).clickMenuItem(R.id.next);
        }
        shadowOf(viewer).clickMenuItem(R.id.save);
        return next(viewer, Activity_BookPreview.class);
    }

}
