/*
 * Drives the word-list pages through their views. Page 22 lists training words with tabs, search,
 * and memorize and delete buttons; page 21 adds words, manages lists and imports favorites.
 * Helpers find icons by their glyph text and tabs by their labels. Results are checked both on
 * screen and in TrainingDatabase.
 */
package app.dict;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.favorites.FavoritesDb;
import app.favorites.HistoryItem;
import app.search2.Dictionary;
import languages.Language;
import symbols.IconButton2;
import symbols.Symbol;

@RunWith(RobolectricTestRunner.class)
public class WordListPagesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private TrainingDatabase db;

    @Before
    public void setUp() {
        reset();
        db = TrainingDatabase.getInstance(app);
    }

    /**
     * Icons are TextViews showing the symbol's glyph inside a button, so the parent is returned;
     * the last match wins, and null means none was found.
     */
    private static View glyph(Object in, Symbol symbol) {
        View found = null;
        for (TextView t : all(in, TextView.class))
            if (t.getText().toString().equals(symbol.text)) found = (View) t.getParent();
        return found;
    }

    private static String tabCount(Activity a, String tab) {
        // The tab label's parent holds the count as its third child, shown as "(n)".
        return ((TextView) ((ViewGroup) text(a, tab).getParent()).getChildAt(2)).getText().toString();
    }

    /**
     * The clickable tab sits two levels above its label.
     */
    private static void openTab(Activity a, String tab) {
        ((View) text(a, tab).getParent().getParent()).performClick();
    }

    private static int nextPageId(Activity a) {
        // Takes the next queued started intent; a missing pageId extra reads as 0.
        return shadowOf(a).getNextStartedActivity().getIntExtra("pageId", 0);
    }

    @Test
    public void wordListShowsTabsTogglesMemorizedFiltersAndOpensAddPage() {
        seed(0, "water", "aqua", "wine", "vinum", "road", "via");
        seed(3, "war", "bellum");
        Activity a = page(22);
        WordListView list = find(a, WordListView.class);
        // Only the three words of list 0, the current list, are shown; the word in list 3 is not.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("(3)", tabCount(a, "Unmemorized"));

        // Tapping the empty heart memorizes the first word, so Memorized shows 1 and Unmemorized
        // drops from 3 to 2.
        glyph(list.getAdapter().getView(0, null, list), Symbol.HeartEmpty).performClick();
        openTab(a, "Memorized");
        assertEquals("(1)", tabCount(a, "Memorized"));
        openTab(a, "Unmemorized");
        assertEquals("(2)", tabCount(a, "Unmemorized"));

        // below the limit, delete is refused and the word stays
        View row = list.getAdapter().getView(0, null, list);
        glyph(row, Symbol.TrashBold).performClick();
        // With only two unmemorized words, the refusal message appears in the row and the count
        // stays at 2.
        assertNotNull(text(row, "Word count is very low. Please add words before deleting."));
        assertEquals(2, db.countByCorrectAndMemorized(0, false));

        glyph(a, Symbol.Search).performClick();
        // Typing "ro" filters the list down to road alone.
        all(a, EditText.class).get(0).setText("ro");
        assertEquals(1, list.getAdapter().getCount());

        glyph(a, Symbol.Plus).performClick();
        // The plus icon starts page 21.
        assertEquals(21, nextPageId(a));
        // with a single list the list button offers to add one, and "yes" opens page 21 too
        all(a, IconButton2.class).get(0).performClick();
        ((View) text(a, "Yes").getParent()).performClick();
        assertEquals(21, nextPageId(a));
    }

    @Test
    public void addWordsLooksUpSavesBestTranslationAndWarnsOnDuplicate() {
        // Page 21 is the add-words page: the first box takes the word and the second its
        // translation.
        Activity a = page(21);
        List<AutoCompleteTextView> boxes = all(a, AutoCompleteTextView.class);
        // A partial word already yields suggestions in the first box's adapter.
        boxes.get(0).setText("aqu");
        assertTrue(boxes.get(0).getAdapter().getCount() > 0);
        boxes.get(0).setText("");
        boxes.get(0).setText("aqua");
        assertEquals("water", boxes.get(1).getText().toString());
        // the list choice is premium: unpaid, the current (default) list is used
        assertFalse(glyph(a, Symbol.Edit).isEnabled());
        assertNotNull(text(a, "Default List (Premium)"));

        tagged(a, "save").performClick();
        // The word is stored as English with a count of 0.
        assertTrue(db.hasWordWithCount("en", "water", 0));
        assertNotNull(text(a, "Saved : water - aqua"));

        // Entering the same word again shows the duplicate warning.
        boxes.get(0).setText("");
        boxes.get(0).setText("aqua");
        assertNotNull(text(a, "This word exists in the database!"));
    }

    @Test
    public void premiumListEditorAddsRenamesAndDeletesListWithItsWords() {
        // commit writes the premium flag synchronously, so the page built next sees the list
        // editor enabled.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("premium", true).commit();
        Activity a = page(21);
        glyph(a, Symbol.Edit).performClick();
        glyph(a, Symbol.Plus).performClick();
        // This is the editor row holding the check icon: child 0 is the name field, and the test
        // uses 1 to rename, 2 to delete and 3 to confirm.
        ViewGroup row = (ViewGroup) glyph(a, Symbol.Check).getParent();
        ((EditText) row.getChildAt(0)).setText("Verbs");
        row.getChildAt(3).performClick();
        // The new list lands at index 1, after the default.
        WordListManager.WordList verbs = WordListManager.getInstance().getLists().get(1);
        assertEquals("Verbs", verbs.getName());

        row.getChildAt(1).performClick();
        ((EditText) row.getChildAt(0)).setText("Latin verbs");
        row.getChildAt(3).performClick();
        assertEquals("Latin verbs", WordListManager.getInstance().getLists().get(1).getName());

        seed(verbs.getId(), "love", "amare");
        seed(0, "water", "aqua");
        // Deleting needs a confirming tap; it removes the list's own words, while list 0's word
        // remains.
        row.getChildAt(2).performClick();
        row.getChildAt(3).performClick();
        assertEquals(1, WordListManager.getInstance().getLists().size());
        assertEquals(0, db.countByCorrectAndMemorized(verbs.getId(), false));
        assertEquals(1, db.countByCorrectAndMemorized(0, false));
    }

    @Test
    public void addAllFavoritesImportsThemIntoTheList() throws Exception {
        FavoritesDb.addFavorite(app, HistoryItem.fromLookup(Dictionary.lookup(app, "water", Language.fromCode("en"), Language.fromCode("la"))));
        FavoritesDb.addFavorite(app, HistoryItem.fromLookup(Dictionary.lookup(app, "puella", Language.fromCode("la"), Language.fromCode("en"))));
        Activity a = page(21);
        tagged(a, "addFavs").performClick();
        // The import runs asynchronously, so the test waits for the message before checking the
        // database.
        await(() -> text(a, "All favorites added to the word list.") != null);
        assertNotNull(text(a, "All favorites added to the word list."));
        assertTrue(db.hasWordWithCount("en", "water", 0));
        assertTrue(db.hasWordWithCount("la", "puella", 0));
        // Favorites from both lookup directions land in the default list as unmemorized words.
        assertEquals(2, db.countByCorrectAndMemorized(0, false));
    }
}
