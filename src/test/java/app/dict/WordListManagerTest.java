/*
 * Tests the rules of the WordListManager singleton: the default list with id 0, the cap of
 * MAX_LISTS lists, and how the current list and list names persist and fall back.
 */
package app.dict;

import static org.junit.Assert.*;
import static testing.AppTestSupport.reset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class WordListManagerTest {
    private final WordListManager manager = WordListManager.getInstance();

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void defaultListStaysFirstAndCannotBeRemovedOrRenamed() {
        WordListManager.WordList def = manager.getLists().get(0);
        assertEquals(0, def.getId());
        // Both calls are expected to do nothing to the default list.
        manager.removeList(def);
        manager.renameList(def, "Mine");
        assertEquals(1, manager.getLists().size());
        assertEquals("Default List", manager.getLists().get(0).getName());
        assertEquals(0, manager.getCurrentList().getId());
    }

    @Test
    public void atMostTenListsWithDistinctNonZeroIds() {
        // Ids are handed out in order from 1, after the default's 0.
        for (int i = 1; i < WordListManager.MAX_LISTS; i++)
            assertEquals(i, manager.addList("List " + i).getId());
        // Adding past the cap returns null and leaves the lists unchanged.
        assertNull(manager.addList("one too many"));
        assertEquals(WordListManager.MAX_LISTS, manager.getLists().size());
    }

    @Test
    public void currentListAndNamesPersistAndFallBackWhenRemoved() {
        WordListManager.WordList verbs = manager.addList("Verbs");
        manager.renameList(verbs, "Latin verbs");
        assertEquals("Latin verbs", verbs.getName());
        manager.setCurrentList(verbs);

        // Re-running AppSettings.init and then reading the current list checks that its id and
        // name hold after a settings reload.
        AppSettings.init(RuntimeEnvironment.getApplication());
        assertEquals(verbs.getId(), manager.getCurrentList().getId());
        assertEquals("Latin verbs", manager.getCurrentList().getName());
        // A new list is appended right after the default, at index 1, and the reloaded current
        // list compares equal to it.
        assertEquals(1, manager.getLists().indexOf(manager.getCurrentList()));

        manager.removeList(verbs);
        // Removing the current list makes the default list current again.
        assertEquals(0, manager.getCurrentList().getId());
        assertEquals(1, manager.getLists().size());
    }
}
