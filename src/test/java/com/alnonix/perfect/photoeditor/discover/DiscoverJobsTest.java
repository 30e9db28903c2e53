package com.alnonix.perfect.photoeditor.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Posted;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest extends DiscoverTestBase {

    /** Job 4 then job 1: a picture shared to Discover is stored, gets its row and shows in the feed. */
    @Test
    public void sharedPictureShowsInFeed() throws Exception {
        MainAbblabbActivity home = Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
        new SharedPreference_Book().storeIsLoggedIn(home, true);
        new SharedPreference_Book().storeUserName(home, USER);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new Posted.uploadonserver(home, picture, "shared.jpg", true).execute();
        waitUntil("posted", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitUntil("row put", () -> row("all-images", "image_name", "shared.jpg") != null);

        Map<String, AttributeValue> item = row("all-images", "image_name", "shared.jpg");
        assertEquals(USER, item.get("user_name").getS());
        assertTrue(item.get("comments").getL().isEmpty());
        HttpURLConnection image = (HttpURLConnection) new URL(Constant.Imagepath + "shared.jpg").openConnection();
        assertEquals(200, image.getResponseCode());
        try (InputStream in = image.getInputStream()) {
            assertEquals(0xFF, in.read()); // a JPEG
            assertEquals(0xD8, in.read());
        }

        home = openTab(R.id.navigation_discover);
        RecyclerView feed = home.findViewById(R.id.card_recycler_view);
        waitUntil("feed loaded", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
        assertEquals(USER, this.<TextView>inRow(home, 0, R.id.tv_user).getText().toString());
        assertEquals("0", this.<TextView>inRow(home, 0, R.id.totalLikes).getText().toString());
        assertEquals("0", this.<TextView>inRow(home, 0, R.id.totalCommnets).getText().toString());
    }
}
