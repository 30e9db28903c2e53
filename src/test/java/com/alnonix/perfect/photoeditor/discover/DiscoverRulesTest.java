/*
 * Checks the rules the Discover feed depends on, each test starting from an empty all-images
 * table. The rules are pages of six driven by the scan's last evaluated key held in Constant.key,
 * the no-data view for an empty table, and the sign-in gate on likes. The tests scroll, refresh
 * and tap the Snackbar action as a user would, and wait on the looper while the background scans
 * run.
 */
package com.alnonix.perfect.photoeditor.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Fragment.DiscoverFragment;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The rules the Discover feed rests on: the paging key, the empty feed, the sign-in gate. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverRulesTest extends DiscoverTestBase {

    /** Six a page; the scan's last key starts the next page at the end of the list; a refresh rereads. */
    @Test
    public void feedPagesSixAtATimeFromTheKey() throws Exception {
        // Eight rows make a full first page of six and a second page of two.
        for (int i = 0; i < 8; i++) seed("p" + i + ".jpg", "poster");
        RecyclerView feed = openFeed(6);
        // A non-null key after the first page means the scan stopped with more rows left.
        assertNotNull(Constant.key);

        // Scrolling far past the end asks for the next page, and the null key afterwards marks the
        // table as exhausted.
        feed.scrollBy(0, 100000);
        waitUntil("second page", () -> feed.getAdapter().getItemCount() == 8 && Constant.key == null);
        // A further scroll with no key must load nothing and duplicate nothing, so the count stays
        // at 8.
        feed.scrollBy(0, 100000);
        // Waiting on a condition that is already true still idles the looper once, letting any
        // request started by the scroll finish.
        waitUntil("settled", () -> true);
        assertEquals("no page after the last", 8, feed.getAdapter().getItemCount());

        seed("p8.jpg", "poster");
        DiscoverFragment fragment = (DiscoverFragment) ((MainAbblabbActivity) feed.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.content);
        // A refresh rereads the table from the start, so the ninth row added after paging appears.
        fragment.onRefresh();
        waitUntil("refreshed", () -> feed.getAdapter().getItemCount() == 9);
    }

    @Test
    public void emptyFeedShowsNoData() throws Exception {
        // With the table empty the first scan returns nothing, and the nodata view is shown.
        TextView noData = openTab(R.id.navigation_discover).findViewById(R.id.nodata);
        waitUntil("nodata shown", () -> noData.getVisibility() == View.VISIBLE);
    }

    /**
     * Signed out, a like asks to sign in first and changes nothing; signing in from that
     * Snackbar refreshes the feed, which then shows the user's own earlier like.
     */
    @Test
    public void signedOutLikeAsksToSignInFirst() throws Exception {
        // The row already holds USER's like, but while signed out the feed does not show it as the
        // user's own.
        seed("mine.jpg", "poster", USER);
        RecyclerView feed = openFeed(1);
        Activity home = (Activity) feed.getContext();
        ImageView like = inRow(feed, 0, R.id.likeButton);
        // The tag names the icon's state: like for not liked, liked for liked.
        assertEquals("like", like.getTag());

        // A click while signed out only shows the Snackbar; the tag, the count and the sign-in
        // state stay as they were.
        like.performClick();
        waitUntil("snackbar", () -> home.findViewById(R.id.snackbar_text) != null);
        assertEquals("Please Login First", ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("like", like.getTag());
        assertEquals("1", DiscoverTestBase.<TextView>inRow(feed, 0, R.id.totalLikes).getText().toString());
        assertFalse(new SharedPreference_Book().isSignIn(MyApp.get()));

        // The Snackbar's action signs in, which refreshes the feed; the rebound row then marks the
        // earlier like as the user's own.
        home.findViewById(R.id.snackbar_action).performClick();
        assertTrue(new SharedPreference_Book().isSignIn(MyApp.get()));
        waitUntil("own like shown", () -> "liked".equals(DiscoverTestBase.<ImageView>inRow(feed, 0, R.id.likeButton).getTag()));
        assertEquals(Collections.singletonList(USER), row("all-images", "image_name", "mine.jpg").get("likes").getSS());
    }
}
