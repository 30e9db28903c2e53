/*
 * Exercises StateStore and reads every result through a fresh instance, so each check sees only
 * what reached storage and not the writer's memory. The async case swaps AsyncTask's executor for
 * a list, so queued saves run exactly when the test chooses.
 */
package studio.beldarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import studio.zaltenia.model.BrushStyle;

/** StateStore's rules: newest first, swaps kept only once saved, and the legacy file taken in. */
@RunWith(RobolectricTestRunner.class)
public class StateStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static BrushStyle style(String name, float strength) {
        BrushStyle style = new BrushStyle();
        style.name = name;
        style.filterStrength = strength;
        return style;
    }

    /**
     * A new StateStore loads from storage, so this returns what was persisted.
     */
    private List<BrushStyle> reread() {
        return new StateStore(app).getStates();
    }

    @Test
    public void orderAndPersistence() {
        StateStore store = new StateStore(app);
        store.addState(style("a", 0.1f));
        store.addState(style("b", 0.2f));
        store.addState(style("c", 0.3f));
        assertEquals("c", reread().get(0).name);
        // A newly built equal style matches the stored one, so name and strength survive the round
        // trip; index 2 holds the first one added.
        assertEquals(style("a", 0.1f), reread().get(2));

        // Swaps positions 0 and 2 in memory, so c,b,a becomes a,b,c, but nothing is written until
        // saveStates.
        store.moveState(0, 2);
        assertEquals("a swap alone is not saved", "c", reread().get(0).name);
        store.saveStates();
        assertEquals("a", reread().get(0).name);
        assertEquals("c", reread().get(2).name);

        // A removal is saved at once: a,b,c loses b and leaves a,c.
        store.removeState(1);
        assertEquals(2, reread().size());
        assertEquals("c", reread().get(1).name);
    }

    /** A background save still waiting for its thread does not bring back a state deleted after it was asked for. */
    @Test
    public void aPendingBackgroundSaveDoesNotUndoALaterDelete() {
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        StateStore store = new StateStore(app);
        store.addState(style("a", 0.1f));
        store.addState(style("b", 0.2f));
        store.saveStatesAsync();
        // Deletes b, the newest, after the save was queued but before it ran; when the queued save
        // runs it must not write a,b back.
        store.removeState(0);
        queued.forEach(Runnable::run);
        assertEquals(1, reread().size());
        assertEquals("a", reread().get(0).name);
    }

    @Test
    public void legacyFileFromTheExternalCacheIsTakenIn() throws Exception {
        List<String> before = java.util.Arrays.asList(app.getFilesDir().list());
        new StateStore(app).addState(style("old", 0.5f));
        File saved = null;
        for (File file : app.getFilesDir().listFiles()) {
            // Keeps the one file name that was not present before, which is the file the store
            // created.
            saved = before.contains(file.getName()) ? saved : file;
        }
        File legacy = new File(app.getExternalCacheDir(), saved.getName());
        // Moving it under the same name into the external cache puts it in the legacy place; the
        // next store must read it from there and delete it.
        assertTrue(saved.renameTo(legacy));

        List<BrushStyle> states = new StateStore(app).getStates();
        assertEquals(1, states.size());
        assertEquals("old", states.get(0).name);
        assertFalse(legacy.exists());
    }
}
