/*
 * Robolectric tests that drive the settings screens through whichever fragment sits in the host's
 * container: a view is clicked, queued work is run with BwTestSupport.idle, and then the fragment
 * now shown is checked. Values chosen in the screens are read back through SettingsHelper, and
 * outgoing intents through the shadow activity.
 */
package ixvonix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.alnonix.perfect.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvonix.BwTestSupport;
import ixvonix.SettingsHelper;
import ixvonix.album.AlbumFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Looks up the fragment currently in R.id.container; navigation replaces it, so callers look
     * it up again after each idle rather than keeping a reference.
     */
    private static Fragment page(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The camera's library button, then the album's menu. */
    private static Activity openSettings() throws Exception {
        Activity host = BwTestSupport.startHost();
        // Each click is followed by idle so the screen change it posts has run before page looks
        // the fragment up again; without it the old fragment would still be found.
        page(host).getView().findViewById(R.id.library).performClick();
        BwTestSupport.idle();
        page(host).getView().findViewById(R.id.menu).performClick();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof SettingsFragment);
        return host;
    }

    /** The album's menu opens the settings; the switches and the quality are kept; rate opens the store. */
    @Test
    public void settingsKeepTheirValues() throws Exception {
        Activity host = openSettings();
        View root = page(host).getView();
        ((Switch) root.findViewById(R.id.autosave_switch)).setChecked(true);
        ((Switch) root.findViewById(R.id.shutter_switch)).setChecked(true);

        root.findViewById(R.id.quality).performClick();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof QualitySettingsFragment);
        page(host).getView().findViewById(R.id.jpeg_low).performClick();
        BwTestSupport.idle();
        page(host).getView().findViewById(R.id.close).performClick();
        BwTestSupport.idle();
        // Picking the low JPEG option and closing is expected to leave an output quality of 70.
        assertEquals(70, SettingsHelper.getOutputQuality(host));

        assertTrue(page(host) instanceof SettingsFragment);
        page(host).getView().findViewById(R.id.rate).performClick();
        // The rate click starts an activity, which the shadow records; its data must be the market
        // details link for the app's own package.
        Intent rate = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), rate.getDataString());

        // Back from the settings returns to the album, and the switch changes made earlier must
        // already be stored, not only shown on screen.
        host.onBackPressed();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof AlbumFragment);
        assertTrue(SettingsHelper.getAutoSave(host));
        assertTrue(SettingsHelper.getSilentMode(host));
        assertEquals(false, SettingsHelper.useAutoFocus(host));
    }

    /** Rate on a device with no app for the store listing leaves the settings open. */
    @Test
    public void rateWithoutAStoreAppKeepsTheSettings() throws Exception {
        Activity host = openSettings();
        // With activity checking on, Robolectric throws when no activity resolves a started
        // intent, so the rate click meets the no-store case; the settings fragment must still be
        // shown afterwards.
        shadowOf(host.getApplication()).checkActivities(true);
        page(host).getView().findViewById(R.id.rate).performClick();
        BwTestSupport.idle();
        assertTrue(page(host) instanceof SettingsFragment);
    }

    /** The news button shows the news page in the web page. */
    @Test
    public void newsPage() throws Exception {
        Activity host = BwTestSupport.startHost();
        page(host).getView().findViewById(R.id.news).performClick();
        BwTestSupport.idle();
        WebView web = (WebView) page(host).getView().findViewById(R.id.webView);
        assertEquals(host.getString(R.string.bw_news_url), shadowOf(web).getLastLoadedUrl());
        page(host).getView().findViewById(R.id.close).performClick();
        BwTestSupport.idle();
        // Closing the news page goes back to the camera fragment.
        assertTrue(page(host) instanceof ixvonix.camera.CameraFragment);
    }
}
