/*
 * Exercises the Discover feed end to end under Robolectric, against the local DynamoDB and S3 that
 * the base class starts. The tests cover sharing a saved picture, liking, unliking, commenting,
 * zooming into and sharing a feed image, and signing in and out from Settings. Each test drives
 * the real activities through clicks on their views. It then uses waitUntil to run the main looper
 * until the background work lands, and checks both the screen and the stored rows it reads back
 * through row. The base class empties the all-images table, the test user's Users row and the feed
 * cache before every test, so each test seeds only what it needs.
 */
package com.alnonix.perfect.photoeditor.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Activity.SavedCrystal;
import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest extends DiscoverTestBase {

    /**
     * A picture shared to Discover from a saved screen is stored where
     * Constant.Imagepath serves it, gets its all-images row and shows in the Discover tab.
     */
    @Test
    public void pictureSharedFromSavedScreenShowsInFeed() throws Exception {
        // The home activity is built first, and its app_name string names the external folder that
        // the saved screen reads its pictures from.
        MainAbblabbActivity home = Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
        // The sign-in state is set before sharing, so the posted row is expected to carry USER as
        // its user_name.
        signIn();
        File crystals = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name) + "/crystals");
        // mkdirs returns false if the folder already exists or cannot be made, so the test insists
        // on creating a fresh folder.
        assertTrue(crystals.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(crystals, "shared.png"))) {
            // A blank 40 by 30 PNG gives the saved grid exactly one item to show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SavedCrystal saved = Robolectric.buildActivity(SavedCrystal.class).setup().get();
        RecyclerView grid = saved.findViewById(R.id.saved_ll);
        // The grid binds its rows only after the looper runs, so the first view holder can be
        // missing until then.
        waitUntil("grid shown", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // Tapping the item opens a dialog with a share button. That button opens an alert whose
        // negative button is the choice that posts to Discover, as the toast checked next
        // confirms.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The toast is the only visible sign that the upload and the row write have finished, so
        // the table is read only after it appears.
        waitUntil("posted", () -> "Posted to Discover".equals(ShadowToast.getTextOfLatestToast()));

        // The row is keyed by the file name alone; a new post has USER as its owner and an empty
        // comments list.
        Map<String, AttributeValue> item = row("all-images", "image_name", "shared.png");
        assertEquals(USER, item.get("user_name").getS());
        assertTrue(item.get("comments").getL().isEmpty());
        // Constant.Imagepath followed by the file name must serve the uploaded picture over HTTP;
        // a 200 response shows that the object reached the store.
        HttpURLConnection image = (HttpURLConnection) new URL(Constant.Imagepath + "shared.png").openConnection();
        assertEquals(200, image.getResponseCode());
        // Only the file's leading signature is checked, because the stored image is a re-encoding
        // of the PNG written above rather than the same bytes.
        try (InputStream in = image.getInputStream()) {
            assertEquals(0xFF, in.read()); // the JPEG Posted made
            assertEquals(0xD8, in.read());
        }

        // With one row in the table the feed shows exactly one card, and a fresh post starts with
        // zero likes and zero comments.
        RecyclerView feed = openFeed(1);
        assertEquals(USER, DiscoverTestBase.<TextView>inRow(feed, 0, R.id.tv_user).getText().toString());
        assertEquals("0", DiscoverTestBase.<TextView>inRow(feed, 0, R.id.totalLikes).getText().toString());
        assertEquals("0", DiscoverTestBase.<TextView>inRow(feed, 0, R.id.totalCommnets).getText().toString());
    }

    /** A like, an unlike and a comment change the row and the screen; the lists show them. */
    @Test
    public void likeUnlikeAndCommentChangeRowAndScreen() throws Exception {
        // The seeded row has no likes attribute, so the first like has to create it.
        seed("a.jpg", "poster");
        signIn();
        RecyclerView feed = openFeed(1);
        // The like button and its counter are held for the whole test; every click below is
        // followed by a wait on the stored row, because the write runs off the main thread.
        ImageView like = inRow(feed, 0, R.id.likeButton);
        TextView likes = inRow(feed, 0, R.id.totalLikes);

        like.performClick();
        // A like is stored as a string set of user names, and the wait ends as soon as the
        // attribute appears.
        waitUntil("like stored", () -> row("all-images", "image_name", "a.jpg").containsKey("likes"));
        assertEquals(Collections.singletonList(USER), row("all-images", "image_name", "a.jpg").get("likes").getSS());
        assertEquals("1", likes.getText().toString());
        // The next click waits until the button is clickable again, which it is not while the like
        // is still being stored.
        waitUntil("like settled", like::isClickable);
        // Tapping the like count opens a dialog that lists the likers' names.
        likes.performClick();
        ListView likers = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(USER, likers.getAdapter().getItem(0));

        // A second click by the same user unlikes. Removing the only name drops the likes
        // attribute entirely, because a DynamoDB string set cannot be empty.
        like.performClick();
        waitUntil("unlike stored", () -> !row("all-images", "image_name", "a.jpg").containsKey("likes"));
        assertEquals("0", likes.getText().toString());

        // The comment box stays hidden until the write-comment icon is tapped.
        DiscoverTestBase.<ImageView>inRow(feed, 0, R.id.writeComment).performClick();
        assertEquals(View.VISIBLE, DiscoverTestBase.<View>inRow(feed, 0, R.id.comntlinearlayout).getVisibility());
        DiscoverTestBase.<TextView>inRow(feed, 0, R.id.comment_text_input).setText("nice one");
        DiscoverTestBase.<ImageView>inRow(feed, 0, R.id.sendComment).performClick();
        TextView comments = inRow(feed, 0, R.id.totalCommnets);
        // The counter changing to 1 marks the end of the comment write. The stored comments list
        // then holds a map with the username and comment keys.
        waitUntil("comment shown", () -> "1".equals(comments.getText().toString()));
        Map<String, AttributeValue> comment = row("all-images", "image_name", "a.jpg").get("comments").getL().get(0).getM();
        assertEquals(USER, comment.get("username").getS());
        assertEquals("nice one", comment.get("comment").getS());
        // The comments dialog's adapter is asked for its first row view directly, so the rendered
        // name and text can be read without laying out the list.
        comments.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View commentRow = list.getAdapter().getView(0, null, list);
        assertEquals(USER, ((TextView) commentRow.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("nice one", ((TextView) commentRow.findViewById(R.id.txt_comment)).getText().toString());
    }

    /**
     * Tapping a feed image opens it large, loaded from the store, to share it. (Its
     * wallpaper button is not clicked: Robolectric 4.18.1 can't load WallpaperManager on SDK 35.)
     */
    @Test
    public void zoomedImageShares() throws Exception {
        // A real JPEG is put in the image bucket under the same name as the seeded row, because
        // the zoomed view loads the picture from the store.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ObjectMetadata metadata = new ObjectMetadata();
        // The length is given up front, so the client knows the stream's size before it sends it.
        metadata.setContentLength(jpeg.size());
        MyApp.clientManager.s3().putObject(new PutObjectRequest(MyApp.get().getString(R.string.image_bucket), "z.jpg",
                new ByteArrayInputStream(jpeg.toByteArray()), metadata));
        seed("z.jpg", "poster");
        // The media store provider is registered so that saving the image for sharing has
        // somewhere to insert the picture and write its bytes.
        Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        RecyclerView feed = openFeed(1);

        DiscoverTestBase.<ImageView>inRow(feed, 0, R.id.image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertEquals("poster", ((TextView) zoom.findViewById(R.id.tv_user)).getText().toString());
        View share = zoom.findViewById(R.id.share);
        // The share button stays faded until the image has loaded, and full alpha marks it as
        // ready.
        waitUntil("image loaded from the store", () -> share.getAlpha() == 1f);
        share.performClick();
        // The share intent is recorded on the application's shadow, where getNextStartedActivity
        // finds it.
        Intent sent = shadowOf(MyApp.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The last segment of the stream Uri names a file in the cache directory, where openFile
        // wrote the image; a non-empty file proves that the bytes were saved.
        assertTrue(new File(MyApp.get().getCacheDir(), stream.getLastPathSegment()).length() > 0);
    }

    /** The device's media store, as far as MediaStore.Images.Media.insertImage uses it. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Counts the inserts, so each one gets a distinct number.
         */
        private int count;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert returns the given Uri with the next number appended: the first insert
            // gets /1, the second /2.
            return Uri.withAppendedPath(uri, String.valueOf(++count));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment, the number from insert, names a file in the app cache.
            // Opening it with the parsed mode lets a writer create and fill it, and the share test
            // later reads that same file.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated, so a caller that checks the count sees success.
            return 1;
        }

        @Override
        public boolean onCreate() {
            // There is nothing to set up; returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The Settings login row signs in (flag, name, Users row); the account row then shows
     * the account dialog, whose logout signs out and keeps the saved books.
     */
    @Test
    public void signInAndLogoutFromSettings() throws Exception {
        // One saved book is stored before sign-in, so the end of the test can show that logout
        // leaves it in place.
        SharedPreference_Book prefs = new SharedPreference_Book();
        prefs.storeFavourites(MyApp.get(), new ArrayList<>(Collections.singletonList(new create_book())));
        // The dashboard tab hosts Settings, and its first row is the login or account row.
        RecyclerView settings = openTab(R.id.navigation_dashboard).findViewById(R.id.recycler_view);
        TextView login = inRow(settings, 0, R.id.name_person);
        assertEquals("Login", login.getText().toString());

        // Tapping the card while signed out signs in at once: the flag and the name are set by the
        // time the click returns, while the Users row is written in the background.
        DiscoverTestBase.<View>inRow(settings, 0, R.id.card).performClick();
        assertTrue(prefs.isSignIn(MyApp.get()));
        assertEquals(USER, prefs.loadUserName(MyApp.get()));
        waitUntil("Users row put", () -> row("Users", "user_name", USER) != null);
        // A new Users row starts with installation stored as the number 0.
        assertEquals("0", row("Users", "user_name", USER).get("installation").getN());
        waitUntil("account row", () -> "My Account".equals(DiscoverTestBase.<TextView>inRow(settings, 0, R.id.name_person).getText().toString()));

        // While signed in, the same card opens the account dialog instead.
        DiscoverTestBase.<View>inRow(settings, 0, R.id.card).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        assertEquals(USER, ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        account.findViewById(R.id.btn_logout).performClick();
        // Logout clears the flag and empties the stored name, and afterwards the identity manager
        // holds no profile.
        assertFalse(prefs.isSignIn(MyApp.get()));
        assertEquals("", prefs.loadUserName(MyApp.get()));
        assertNull(MainAbblabbActivity.identityManager.getIdentityProfile());
        // The favourites live in the same preferences but survive the logout.
        assertEquals(1, prefs.loadFavourites(MyApp.get()).size());
        waitUntil("login row", () -> "Login".equals(DiscoverTestBase.<TextView>inRow(settings, 0, R.id.name_person).getText().toString()));
    }
}
