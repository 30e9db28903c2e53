package com.alnonix.perfect.photoeditor.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.DeleteItemRequest;
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the Discover tests share: the local DynamoDB and S3 (stubs/servers/start.sh), an empty
 * all-images table and feed cache before each test, and the app's own client to read the rows.
 */
abstract class DiscoverTestBase {
    static final String USER = "local-user"; // the setting signin_user

    @BeforeClass
    public static void startServers() throws Exception {
        Process p = new ProcessBuilder("bash", new File("stubs/servers/start.sh").getAbsolutePath()).inheritIO().start();
        assertEquals("stubs/servers/start.sh", 0, p.waitFor());
    }

    @Before
    public void emptyFeed() {
        for (Map<String, AttributeValue> item : MyApp.clientManager.ddb().scan(new ScanRequest("all-images")).getItems()) {
            MyApp.clientManager.ddb().deleteItem(new DeleteItemRequest("all-images",
                    Collections.singletonMap("image_name", item.get("image_name"))));
        }
        MyApp.clientManager.ddb().deleteItem(new DeleteItemRequest("Users",
                Collections.singletonMap("user_name", new AttributeValue(USER))));
        DataHolder.setDatas(new ArrayList<>());
        Constant.key = null;
    }

    static void seed(String imageName, String user, String... likers) {
        Map<String, AttributeValue> item = new HashMap<>();
        item.put("image_name", new AttributeValue(imageName));
        item.put("user_name", new AttributeValue(user));
        item.put("comments", new AttributeValue().withL(new ArrayList<AttributeValue>()));
        if (likers.length > 0) item.put("likes", new AttributeValue().withSS(Arrays.asList(likers)));
        MyApp.clientManager.ddb().putItem(new PutItemRequest("all-images", item));
    }

    /** What a past sign-in left: the login flag and the user name. */
    static void signIn() {
        new SharedPreference_Book().storeIsLoggedIn(MyApp.get(), true);
        new SharedPreference_Book().storeUserName(MyApp.get(), USER);
    }

    static Map<String, AttributeValue> row(String table, String key, String value) {
        return MyApp.clientManager.ddb().getItem(new GetItemRequest(table,
                Collections.singletonMap(key, new AttributeValue(value)))).getItem();
    }

    /** Runs the main looper (and lets the background threads work) until the condition holds. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue(what, condition.call());
    }

    /** Starts the home as the launcher does and opens one of its bottom tabs. */
    static MainAbblabbActivity openTab(int tab) {
        MainAbblabbActivity home = Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The view with this id in the row that the list shows at the position. */
    static <T extends View> T inRow(RecyclerView list, int position, int id) throws Exception {
        waitUntil("row " + position + " shown", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Opens the Discover tab and waits for the first page of the feed. */
    static RecyclerView openFeed(int rows) throws Exception {
        RecyclerView feed = openTab(R.id.navigation_discover).findViewById(R.id.card_recycler_view);
        waitUntil("feed shows " + rows, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == rows);
        return feed;
    }
}
