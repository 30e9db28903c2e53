/*
 * Checks RatePrompt's decision as launches are tracked and the launch and day requirements are
 * changed. It runs as one ordered sequence, because each step depends on the counts stored by the
 * steps before it.
 */
package studio.alnonix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RatePrompt's counts: the app's launch counts once; three launches (and the days) are needed. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void promptsFromTheThirdLaunchUntilStopped() {
        assertFalse("MyApp counted 1 launch", RatePrompt.shouldPrompt(app));
        RatePrompt.trackAppLaunch(app);
        assertFalse(RatePrompt.shouldPrompt(app));
        RatePrompt.trackAppLaunch(app);
        // The two tracked launches plus the one already counted make three, and the prompt is now
        // due.
        assertTrue(RatePrompt.shouldPrompt(app));

        RatePrompt.setPromptRequirements(app, 3, 1);
        assertFalse("a day has not passed since the first launch", RatePrompt.shouldPrompt(app));
        RatePrompt.setPromptRequirements(app, 4, 0);
        // Four launches are asked for, but only three have been counted.
        assertFalse(RatePrompt.shouldPrompt(app));
        RatePrompt.setPromptRequirements(app, 3, 0);
        assertTrue(RatePrompt.shouldPrompt(app));

        RatePrompt.dontShowAgain(app);
        // After dontShowAgain, a further launch does not bring the prompt back.
        RatePrompt.trackAppLaunch(app);
        assertFalse(RatePrompt.shouldPrompt(app));
    }
}
