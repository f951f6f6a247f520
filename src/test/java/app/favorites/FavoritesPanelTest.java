/*
 * Drives the favorites page through Robolectric. It seeds favorites with FavoritesDb, opens the
 * page and checks what the HistoryListView adapter shows after each toolbar action. Each row is
 * rendered as word|meaning, so every assertion compares the whole list in its order. The single
 * test runs its steps in sequence, and each step depends on the state left by the one before it:
 * the deleted row, the sort setting and the directly inserted row all carry forward. reset() in
 * setUp clears the shared app state before any favorites are added.
 */
package app.favorites;

import static org.junit.Assert.*;
import static testing.AppTestSupport.*;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.bratenix.dictionarylibrary.Controls.ResultPanelView;
import com.bratenix.englatinfree.AppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import symbols.IconButton2;
import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FavoritesPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Joins every adapter row as word|meaning followed by a comma. An empty list gives an empty
     * string, and a row with no meaning prints as "null".
     */
    private static String shown(ListAdapter a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            HistoryItem item = (HistoryItem) a.getItem(i);
            sb.append(item.getWord()).append('|').append(item.getMeaning()).append(',');
        }
        return sb.toString();
    }

    private static void add(Context context, String from, String word, String meaning) {
        HistoryItem item = new HistoryItem();
        item.setFromLanguage(from);
        // The target language is derived from the source. Latin goes to English and anything else
        // goes to Latin, so add(app, "en", "water", "aqua") stores an en-to-la favorite.
        item.setToLanguage(from.equals("la") ? "en" : "la");
        item.setWord(word);
        item.setMeaning(meaning);
        FavoritesDb.addFavorite(context, item);
    }

    @Test
    public void favoritesListSwapDeleteFilterCopySortAndDetails() {
        add(app, "la", "aqua", "water");
        add(app, "la", "vale", "goodbye");
        add(app, "la", "via", "road");
        add(app, "en", "water", "aqua");
        AppsActivity page = page(3);
        View root = page.getWindow().getDecorView();
        HistoryListView list = find(root, HistoryListView.class);
        // the source language's favorites, the newest first; the switch shows the other side's
        assertEquals("via|road,vale|goodbye,aqua|water,", shown(list.getAdapter()));
        // The switch is clicked a second time right after this, returning to the Latin side so the
        // later steps act on the Latin list.
        root.findViewWithTag("changeDirection").performClick();
        assertEquals("water|aqua,", shown(list.getAdapter()));
        root.findViewWithTag("changeDirection").performClick();

        // selection mode: the checked row is deleted once the dialog is confirmed
        root.findViewWithTag("selection").performClick();
        assertFalse(root.findViewWithTag("delete").isEnabled());
        // Position 1 is the second row shown, vale, which is the row that disappears once the
        // deletion is confirmed.
        list.performItemClick(null, 1, 1);
        assertTrue(root.findViewWithTag("delete").isEnabled());
        root.findViewWithTag("delete").performClick();
        // Delete only opens a confirmation dialog, so the list must stay unchanged until Yes is
        // clicked.
        assertEquals("via|road,vale|goodbye,aqua|water,", shown(list.getAdapter()));
        find(root, IconButton2.class, "Yes").performClick();
        assertEquals("via|road,aqua|water,", shown(list.getAdapter()));

        // the search bar filters by word or meaning; closing it lists all again
        root.findViewWithTag("search").performClick();
        find(root, EditText.class).setText("w");
        assertEquals("aqua|water,", shown(list.getAdapter()));
        // A second click on search closes the bar and drops the filter.
        root.findViewWithTag("search").performClick();
        assertEquals("via|road,aqua|water,", shown(list.getAdapter()));

        // overflow: copy all as word|meaning lines, and sort by word
        root.findViewWithTag("copyAll").performClick();
        ClipData clip = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("via|road\naqua|water\n", clip.getItemAt(0).getText().toString());
        root.findViewWithTag("sort").performClick();
        assertTrue(AppSettings.isSortFavorites());
        assertEquals("aqua|water,via|road,", shown(list.getAdapter()));

        // a favorite stored without a meaning gets it from the dictionary when its details open
        ContentValues row = new ContentValues();
        row.put("word", "puella");
        row.put("fromLanguage", "la");
        row.put("toLanguage", "en");
        FavoritesDb.getInstance(app).getWritableDatabase().insert("favorites", null, row);
        // Switching away and back reloads the list so the new row appears; with sorting on, puella
        // lands between aqua and via.
        root.findViewWithTag("changeDirection").performClick();
        root.findViewWithTag("changeDirection").performClick();
        assertEquals("aqua|water,puella|null,via|road,", shown(list.getAdapter()));
        list.performItemClick(null, 1, 1);
        assertEquals("puella", find(root, ResultPanelView.class).getResult().getEntry().getWord());
        // The meaning found when the details open is expected to be saved to the stored favorite,
        // not only shown.
        assertEquals("girl", FavoritesDb.getInstance(app).getFavorites("la").get(1).getMeaning());

        // selection mode can also check every row at once
        root.findViewWithTag("selection").performClick();
        root.findViewWithTag("selectAll").performClick();
        // Three rows remain: two Latin favorites survived the deletion, plus the row inserted
        // directly.
        assertEquals(3, list.getCheckedItemCount());
    }
}
