/*
 * Robolectric tests of the share page reached from the album. They cover saving the edited picture
 * into the output folder and the media store, sharing a second copy through the system chooser,
 * and posting, whose result depends on the sign-in state. The share helper builds one edited
 * picture, opens the album, selects it and presses share, and it leaves the host and fake media
 * store in fields for the test body. Saves and posts finish later, so settle and waitFor come
 * before the checks that read their results.
 */
package ixvonix.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Screens;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ixvonix.BwTestSupport;
import ixvonix.SettingsHelper;
import ixvonix.edit.Params;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Both fields are set by share(), which each test calls first.
     */
    private Activity host;
    private BwTestSupport.FakeMediaStore media;

    private Fragment page() {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Runs once for the whole class, before any test starts a host.
     */
    @org.junit.BeforeClass
    public static void servers() throws Exception {
        Screens.startServers();
    }

    /** p.jpg, 320 x 240, red | blue, edited: a quarter turn and the right half kept; selected and shared. */
    private ShareFragment share() throws Exception {
        // Reset at the start of every setup, before this test's media store and host exist.
        Screens.forgetFileProviderRoots();
        media = BwTestSupport.FakeMediaStore.register();
        host = BwTestSupport.startHost();
        File dir = host.getFilesDir();
        File image = BwTestSupport.jpeg(new File(dir, "p.jpg"), 320, 240, Color.RED, Color.BLUE);
        BwTestSupport.jpeg(new File(dir, "p_thumb.jpg"), 160, 120, Color.GRAY, Color.GRAY);
        // The edits are written straight into the .effect file through saveEffect instead of the
        // editor. They are a 90 degree base rotation, the right half of the frame in normalised
        // coordinates (0.5 to 1 across, full height), and contrast 1.2.
        Params edits = new Params();
        edits.straightenBaseRotation = 90;
        edits.cropRect = new RectF(0.5f, 0, 1, 1);
        edits.contrast = 1.2f;
        AlbumHelper.saveEffect(image.getPath(), edits);
        page().getView().findViewById(R.id.library).performClick();
        BwTestSupport.idle();
        AlbumView album = (AlbumView) page().getView().findViewById(R.id.listView);
        // Row 0 is the only picture, and it must be selected for the share button to act on it.
        album.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        BwTestSupport.idle();
        page().getView().findViewById(R.id.album_share).performClick();
        BwTestSupport.settle();
        assertTrue(page() instanceof ShareFragment);
        return (ShareFragment) page();
    }

    /** Save writes the picture with its edits into the output folder and the device's pictures; a second save gets _1. */
    @Test
    public void saveWritesTheEditedPicture() throws Exception {
        share().getView().findViewById(R.id.save_button).performClick();
        File out = new File(SettingsHelper.getOutputFolder(host), "p.jpg");
        BwTestSupport.waitFor(() -> page() instanceof AlbumFragment && out.exists());
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        // Turning 320 x 240 gives 240 x 320, and keeping half of the 320 leaves 160.
        assertEquals(240, saved.getWidth());     // turned, then half of the turned height kept
        assertEquals(160, saved.getHeight());
        // The centre of the 240 x 160 result. Red and blue within 6 of each other, with red under
        // 40, is a dark, colourless pixel.
        int c = saved.getPixel(120, 80);
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) < 6 && Color.red(c) < 40);   // the blue half, in grey
        // The saved file is registered as the first row of the fake media store.
        assertEquals(out.getPath(), media.rows.get(0).getAsString("_data"));

        // The second round goes through the album's share again and presses other. p.jpg already
        // exists in the output folder, so the new copy must be p_1.jpg.
        page().getView().findViewById(R.id.album_share).performClick();
        BwTestSupport.settle();
        page().getView().findViewById(R.id.other).performClick();
        File second = new File(SettingsHelper.getOutputFolder(host), "p_1.jpg");
        BwTestSupport.waitFor(() -> second.exists() && page() instanceof AlbumFragment);
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and assertSharesFile checks
        // that it points at the second copy.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Screens.assertSharesFile(send, second);
    }

    /** Post offers the sign-in when signed out; its OK signs in, and the next post sends the picture to Discover. */
    @Test
    public void postSignedInAndOut() throws Exception {
        ShareFragment page = share();
        Robolectric.buildActivity(MainAbblabbActivity.class).setup();     // the home, which sets up the sign-in
        // While signed out, post returns to the album and shows "Please Login First", which is
        // found by walking the host's whole view tree.
        page.getView().findViewById(R.id.post).performClick();
        BwTestSupport.waitFor(() -> page() instanceof AlbumFragment);
        assertTrue(hasText(host.getWindow().getDecorView(), "Please Login First"));

        // The snackbar's action button is the OK that signs in, checked through
        // SharedPreference_Book.
        host.findViewById(R.id.snackbar_action).performClick();
        assertTrue(new SharedPreference_Book().isSignIn(host));
        page().getView().findViewById(R.id.album_share).performClick();
        BwTestSupport.settle();
        // Posting again after signing in ends with a toast. waitFor polls until any toast exists,
        // and then its text is compared.
        page().getView().findViewById(R.id.post).performClick();
        BwTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Posted to Discover", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly. It
     * returns true at the first match and false when no view in the tree matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
