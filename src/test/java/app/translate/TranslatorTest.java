/*
 * Covers the translator page and its translation history page through their views, then
 * ResultsPanel on its own. For ResultsPanel it checks that a known phrase is translated whole,
 * other text word by word, and that results are cached per query. Translations arrive
 * asynchronously, so tests wait with await for the expected text or callback. The local click
 * helper drains the main looper after each tap, so the work it posted has run before the next
 * assertion.
 */
package app.translate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.history.HistoryDatabase;
import languages.Language;
import symbols.IconButton2;

/** The translator (page 2), its rules, and the translation history (page 24). */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private final Language en = Language.fromCode("en");
    private final Language la = Language.fromCode("la");

    @Before
    public void setUp() {
        reset();
    }

    private static void click(View root, String tag) {
        // idle runs everything posted to the main looper, so a tap's dialogs and list updates are
        // in place before the test continues.
        root.findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void translatorPageTranslatesTypedTextAndSavesItInHistory() throws Exception {
        englishVoice();
        View root = root(page(new Intent().putExtra("pageId", 2), true));
        View translate = root.findViewWithTag("translate");
        // The translate button stays disabled while the input is empty.
        assertFalse(translate.isEnabled());

        // "qwerty" has no entry, so it is carried into the translation unchanged.
        find(root, EditText.class).setText("Puella qwerty");
        assertTrue(translate.isEnabled());
        click(root, "translate");

        await(() -> find(root, TextView.class, "Girl qwerty") != null);
        ArrayList<Translation> history = HistoryDatabase.getInstance(root.getContext()).getHistories();
        // One translation adds exactly one history row, holding both sentences and the target
        // language.
        assertEquals(1, history.size());
        assertEquals("Puella qwerty", history.get(0).getFromSentence());
        assertEquals("Girl qwerty", history.get(0).getToSentence());
        assertEquals("en", history.get(0).getToLanguage().getCode());

        // the result is spoken and copied; the direction swaps
        click(root, "toListen");
        assertEquals("Girl qwerty", spoken());
        click(root, "copy");
        ClipboardManager clipboard = (ClipboardManager) root.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Girl qwerty", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(root, "changeDirection");
        assertEquals("en", find(root, LanguageSwitcher.class).getFromLanguage().getCode());
    }

    @Test
    public void voiceInputListensInTheLanguageTranslatedFromAfterTheDirectionChanges() {
        Activity page = page(new Intent().putExtra("pageId", 2), true);
        View root = root(page);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(root, "speech");
        assertNotNull(find(root, IconButton2.class, "Latin"));
        // Back closes the language choice that the speech tap opened.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(find(root, IconButton2.class, "Latin"));
        click(root, "changeDirection");
        click(root, "speech");
        // After the swap the choice offers "English", the new language translated from.
        assertNotNull(find(root, IconButton2.class, "English"));
    }

    /**
     * Builds a Latin → English history row without running the translator.
     */
    private static Translation translation(String from, String to) {
        Translation t = new Translation();
        t.setFromSentence(from);
        t.setToSentence(to);
        t.setFromLanguage(Language.fromCode("la"));
        t.setToLanguage(Language.fromCode("en"));
        return t;
    }

    @Test
    public void historyPageListsFiltersOpensAndDeletesAfterConfirmation() throws Exception {
        HistoryDatabase.addHistory(RuntimeEnvironment.getApplication(), translation("Puella", "Girl"));
        HistoryDatabase.addHistory(RuntimeEnvironment.getApplication(), translation("Aqua", "Water"));
        View root = root(page(new Intent().putExtra("pageId", 24), true));
        ListView list = find(root, ListView.class);
        assertEquals(2, list.getAdapter().getCount());

        // The newest is first; tapping it opens the popup with its translation.
        assertNull(find(root, TextView.class, "Water"));
        // The newest row, "Aqua", is at index 0; tapping it shows "Water" in the popup.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(find(root, TextView.class, "Water"));

        click(root, "search");
        // The search field starts empty, which is how it is found; "pu" keeps only "Puella", and
        // the second tap on search restores both rows.
        find(root, EditText.class, "").setText("pu");
        assertEquals(1, list.getAdapter().getCount());
        click(root, "search");
        assertEquals(2, list.getAdapter().getCount());

        click(root, "selection");
        // Row 1 is the older "Puella"; deleting waits for "Yes", so the database still holds two
        // rows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(root, "delete");
        HistoryDatabase db = HistoryDatabase.getInstance(root.getContext());
        assertEquals(2, db.getHistories().size());
        View yes = find(root, TextView.class, "Yes");
        // The "Yes" text view has no listener, so the loop walks up its parents to the one that
        // takes the tap.
        while (!yes.hasOnClickListeners())
            yes = (View) yes.getParent();
        yes.performClick();

        assertEquals(1, db.getHistories().size());
        assertEquals("Aqua", db.getHistories().get(0).getFromSentence());
        assertEquals(1, list.getAdapter().getCount());
    }

    private static TranslationResult translate(ResultsPanel panel, String query, Language from, Language to, boolean useCache) throws Exception {
        // One-element arrays let the lambda write back its results; the separate flag is needed
        // because null is a valid result, as for blank input.
        final TranslationResult[] result = new TranslationResult[1];
        final boolean[] delivered = new boolean[1];
        panel.setListener(r -> {
            result[0] = r;
            delivered[0] = true;
        });
        // With useCache false the cache is bypassed for this request.
        panel.show(query, from, to, useCache);
        await(() -> delivered[0]);
        return result[0];
    }

    @Test
    public void phraseElseWordByWordCachedPerQuery() throws Exception {
        ResultsPanel panel = new ResultsPanel(RuntimeEnvironment.getApplication());
        // A known phrase as a whole, matched ignoring case and punctuation.
        assertEquals("Salvete omnes", translate(panel, "hello everyone!", en, la, true).getText());

        // Otherwise word by word with the best-scored translation (aqua 1.0, unda 0.4); an
        // unknown word and the punctuation stay as written.
        TranslationResult result = translate(panel, "Good water, qwerty.", en, la, true);
        // The first request for a query is never cached.
        assertFalse(result.isCached());
        // TranslationParser turns the result into a Translation holding both sentences.
        Translation translation = TranslationParser.parse(result);
        assertEquals("Bonus aqua, qwerty.", translation.getToSentence());
        assertEquals("Good water, qwerty.", translation.getFromSentence());

        // The same request again comes from the cache, unless the cache is bypassed.
        result = translate(panel, "Good water, qwerty.", en, la, true);
        assertTrue(result.isCached());
        assertEquals("Bonus aqua, qwerty.", result.getText());
        assertFalse(translate(panel, "Good water, qwerty.", en, la, false).isCached());
        // The cache is keyed by direction as well as by text, so the same text from Latin is
        // computed afresh.
        assertFalse(translate(panel, "Good water, qwerty.", la, en, true).isCached());

        // Blank input gives no result.
        assertNull(translate(panel, "   ", en, la, true));
    }
}
