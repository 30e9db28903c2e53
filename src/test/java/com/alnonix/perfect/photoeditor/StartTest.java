/*
 * Checks that the application finished its onCreate, that the home activity opens on its first
 * tab, and that the bottom navigation switches both content and title. Each tab change is followed
 * by idling the main looper so that posted work runs. content() flushes pending fragment
 * transactions before reading the fragment in R.id.content, because commits otherwise apply later.
 */
package com.alnonix.perfect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Fragment.AlnonixFragment;
import com.alnonix.perfect.photoeditor.Fragment.DiscoverFragment;
import com.alnonix.perfect.photoeditor.Fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** MyApp runs through, the home opens and its three tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeOpensAndTabsSwitch() {
        // Robolectric creates the application before the test runs, so a null clientManager means
        // onCreate stopped early.
        assertNotNull("MyApp.onCreate ran to its last step", MyApp.clientManager);
        MainAbblabbActivity home = Robolectric.buildActivity(MainAbblabbActivity.class).setup().get();
        TextView title = home.findViewById(R.id.title);
        assertEquals("Photo Transformers", title.getText().toString());
        // The first tab is shown without any selection being made.
        assertTrue(content(home) instanceof AlnonixFragment);

        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_discover);
        ShadowLooper.idleMainLooper();
        assertEquals("Discover", title.getText().toString());
        assertTrue(content(home) instanceof DiscoverFragment);

        navigation.setSelectedItemId(R.id.navigation_dashboard);
        ShadowLooper.idleMainLooper();
        assertEquals("Settings", title.getText().toString());
        assertTrue(content(home) instanceof SettingsFragment);
    }

    private static Fragment content(MainAbblabbActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
