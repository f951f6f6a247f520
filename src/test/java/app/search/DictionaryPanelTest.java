/*
 * Robolectric tests for the phrases page (4) and the phrasal verbs page (6), whose entries load in
 * the background. waitForList polls until the ListView gets a new adapter, shown renders each
 * entry as a "title=translations" line, and touch holds a finger down for a set time. The tests
 * cover swapping direction, filtering with the search bar, starring a favorite, speaking on a tap
 * and copying on a long press.
 */
package app.search;

import static org.junit.Assert.*;
import static testing.AppTestSupport.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.favorites.FavoritesDb;
import symbols.IconButton;

@RunWith(RobolectricTestRunner.class)
public class DictionaryPanelTest {

    @Before
    public void setUp() {
        reset();
    }

    /** Waits for the entries that load in the background to replace the previous adapter. */
    private static ListAdapter waitForList(ListView list, ListAdapter previous) throws InterruptedException {
        // Compares adapters by identity: passing null waits for the first adapter, and passing the
        // old one waits for its replacement.
        await(() -> list.getAdapter() != previous);
        assertNotSame(previous, list.getAdapter());
        return list.getAdapter();
    }

    /** The titles shown, each followed by its translations: "title=tr1 & tr2". */
    private static String shown(ListAdapter a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            DictionaryEntry e = (DictionaryEntry) a.getItem(i);
            // Each entry ends in a newline, so a contains check on a full line matches a whole
            // entry.
            sb.append(e.getTitle()).append('=').append(String.join(" & ", e.getTranslations())).append('\n');
        }
        return sb.toString();
    }

    /** A finger on the view for this long, then lifted. */
    private static void touch(View v, long ms) throws InterruptedException {
        // Both events use time 0 and point 0,0, so only the real sleep between them sets how long
        // the press lasts.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void phrasesLoadSwapFilterAndStarAddsAFavorite() throws Exception {
        englishVoice();
        Activity page = page(4);
        View root = page.getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        // Latin to English by default: each Latin phrase lists the English phrases it translates
        ListAdapter latin = waitForList(list, null);
        assertTrue(shown(latin), shown(latin).contains("Vale=Goodbye\n"));
        assertTrue(shown(latin).contains("Salve=Hello & Good morning"));

        root.findViewWithTag("changeDirection").performClick();
        ListAdapter english = waitForList(list, latin);
        assertTrue(shown(english).contains("Hello=Salve & Ave\n"));
        // Kept to check that the filter narrows the list and that closing the search bar restores
        // it in full.
        int all = english.getCount();

        root.findViewWithTag("search").performClick();
        find(root, EditText.class).setText("good");
        // The filter acts on the same adapter, so no wait for a new adapter is needed.
        String filtered = shown(english);
        assertTrue(filtered, english.getCount() > 0 && english.getCount() < all);
        for (String line : filtered.split("\n"))
            assertTrue(line, line.toLowerCase().contains("good"));
        // closing the search bar lists everything again
        root.findViewWithTag("search").performClick();
        assertEquals(all, english.getCount());

        // the card's star stores the phrase with its first translation under the source language
        View card = english.getView(0, null, list);
        assertFalse(FavoritesDb.containsFavorite(page, "en", "Hello"));
        find(card, IconButton.class).performClick();
        assertTrue(FavoritesDb.containsFavorite(page, "en", "Hello"));
        assertEquals("Salve", FavoritesDb.getInstance(page).getFavorites("en").get(0).getMeaning());

        // a tap on a phrase speaks it, a press over a second copies it
        touch(card.findViewWithTag(1), 5);
        assertEquals("Hello", spoken());
        touch(card.findViewWithTag(1), 1100);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void phrasalVerbsListInEnglishSwapAndFilter() throws Exception {
        View root = page(6).getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        ListAdapter english = waitForList(list, null);
        assertTrue(shown(english), shown(english).startsWith("give up=desisto & cedo\n"));

        root.findViewWithTag("search").performClick();
        find(root, EditText.class).setText("give");
        // Every line left must start with "give ".
        assertTrue(shown(english).matches("(give [^\n]*\n)+"));

        root.findViewWithTag("changeDirection").performClick();
        ListAdapter latin = waitForList(list, english);
        // the open search bar's text is searched again in the new direction
        assertTrue(shown(latin), shown(latin).contains("cedo=give up & give in\n"));
        // In the Latin list only entries matching "give" remain, so exeo is left out.
        assertFalse(shown(latin).contains("exeo"));
    }
}
