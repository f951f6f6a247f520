/*
 * Opens the irregular-verb page (page 5) and checks that its list has one row per line of
 * verbs.mer. It also checks the layout of the "be" row, that tapping a form speaks it in English
 * and a long press copies it, and that the search bar filters the list and restores it when
 * closed.
 */
package menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.englatinfree.AppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.search2.DictionaryBootstrap;
import grammar.IrregularVerbView;
import grammar.PhrasePart;
import languages.LanguageUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Before
    public void setUp() {
        reset();
    }

    /** The texts of the view and its children, depth first, each followed by '|'. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Empty texts still add a '|', so the string also shows positions.
        for (TextView t : all(v, TextView.class)) sb.append(t.getText()).append('|');
        return sb.toString();
    }

    @Test
    public void irregularVerbsListWithFormsCopyAndFilter() {
        AppsActivity page = page(5);
        View root = page.getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        ListAdapter verbs = list.getAdapter();
        // every verb of the shipped data, each with base, past simple, past participle and meaning
        assertEquals(DictionaryBootstrap.readLines(page, "verbs.mer").size(), verbs.getCount());
        View be = null;
        for (int i = 0; i < verbs.getCount() && be == null; i++)
            if (((PhrasePart) verbs.getItem(i)).getBase().equals("be")) be = verbs.getView(i, null, list);
        assertTrue(be instanceof IrregularVerbView);
        // The children run base, past simple, past participle, meaning, so child 1 holds "was,
        // were" and child 2 holds "been".
        assertEquals("be|was, were|been|sum|", texts(be));

        // a tap on a form speaks it in English, a long press copies it
        LanguageUtils.release();
        ((ViewGroup) ((ViewGroup) be).getChildAt(0)).getChildAt(2).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine's init listener is told SUCCESS by hand before the spoken text is
        // checked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("been", shadowOf(tts).getLastSpokenText());
        assertEquals("en", shadowOf(tts).getCurrentLanguage().getLanguage());
        ((ViewGroup) ((ViewGroup) be).getChildAt(0)).getChildAt(1).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press on child 1 put the past simple on the clipboard.
        assertEquals("was, were", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the search bar filters by a form or the meaning; closing it lists every verb again
        int all = verbs.getCount();
        root.findViewWithTag("search").performClick();
        find(root, EditText.class).setText("went");
        // "went" is not a base form, yet it matches "go" through one of its forms.
        assertEquals(1, verbs.getCount());
        assertEquals("go", ((PhrasePart) verbs.getItem(0)).getBase());
        root.findViewWithTag("search").performClick();
        assertEquals(all, verbs.getCount());
    }
}
