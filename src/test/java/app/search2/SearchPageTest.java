/*
 * Drives the dictionary search page (pageId 1) and the search history page (pageId 26) through
 * their real views under Robolectric. It covers lookups from an incoming word and from typed,
 * pasted, spoken and suggested input, the result panel's buttons, favourites, and filtering and
 * deleting history. Views are found by type with shown, by tag with findViewWithTag or by text
 * with shownText, and each page is opened with page(intent, true). The helpers here read what the
 * field and the panel display and imitate a paste and the Enter key, the two inputs that make the
 * page run a lookup.
 */
package app.search2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.ButtonAction;
import com.bratenix.dictionarylibrary.Controls.ResultPanelView;
import com.bratenix.dictionarylibrary.Controls.WordButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import app.favorites.FavoritesDb;
import app.favorites.HistoryItem;
import utils.AppSettings;
import utils.StringResources;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    @Before
    public void setUp() {
        reset();
    }

    /** The texts of the shown views of one type, joined by '|'. */
    static String texts(View root, Class<? extends View> type) {
        StringBuilder sb = new StringBuilder();
        for (View v : shown(root, type))
            sb.append(v instanceof WordButton ? ((WordButton) v).getText() : ((TextView) v).getText()).append('|');
        return sb.toString();
    }

    /** The words the search field's dropdown offers, joined by '|'. */
    static String offered(AutoCompleteTextView input) {
        StringBuilder sb = new StringBuilder();
        // Reads the adapter itself, so it counts every item the filter produced, whether or not
        // the dropdown is showing.
        for (int i = 0; i < input.getAdapter().getCount(); i++) sb.append(input.getAdapter().getItem(i)).append('|');
        return sb.toString();
    }

    /** Clears the field, then puts the text in at once, as a paste does. */
    static void paste(AutoCompleteTextView input, String text) {
        // Clearing first makes the field go from empty to the whole word in one change, as a paste
        // does, instead of editing the previous text.
        input.setText("");
        input.setText(text);
    }

    static void enter(AutoCompleteTextView input) {
        // Sends only the key-up of Enter, which is enough for the page to look the field's text
        // up.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void incomingWordShowsItsMeaningsAndHistoryListsIt() {
        // The voice is set before the page opens, so the listen item later has one to speak with.
        englishVoice();
        // The "word" extra is the incoming word, looked up as the page starts.
        Activity page = page(new Intent().putExtra("pageId", 1).putExtra("word", "water"), true);
        View root = page.getWindow().getDecorView();
        ResultPanelView result = shown(root, ResultPanelView.class).get(0);
        // English → Latin is found though the page starts Latin → English
        assertEquals("water", result.getResult().getEntry().getWord());
        assertEquals("aqua|unda|", texts(result, WordButton.class));
        // The heading shows the word, its pronunciation and its part of speech in that order among
        // the panel's texts.
        assertTrue(texts(result, TextView.class).contains("|water|/ˈwɔːtə/|noun|"));
        // the listen item speaks the word; an opened translation's copy button copies it
        root.findViewWithTag("listen").performClick();
        assertEquals("water", spoken());
        WordButton aqua = shown(result, WordButton.class).get(0);
        ((ViewGroup) aqua.getChildAt(0)).getChildAt(0).performClick();
        aqua.findViewWithTag(ButtonAction.Copy).performClick();
        assertEquals("aqua", ((ClipboardManager) page.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // findViewWithTag compares by equals, so the Integer 1 here matches a different tag from
        // the string tags used elsewhere.
        result.findViewWithTag(1).performClick(); // the examples tab
        assertTrue(texts(result, TextView.class), texts(result, TextView.class).contains("|The girl carries water.|"));
        // A second English search, "girl", is made here, so the history later holds two words with
        // the newest first and "water" at index 1.
        paste(shown(root, AutoCompleteTextView.class).get(0), "girl");

        // the history item opens page 26, which lists the words searched from the chosen language
        root.findViewWithTag("history").performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(26, next.getIntExtra("pageId", 0));
        View hroot = page(next, true).getWindow().getDecorView();
        ListView list = shown(hroot, ListView.class).get(0);
        assertEquals(0, list.getCount()); // Latin first: nothing searched from Latin
        hroot.findViewWithTag("changeDirection").performClick();
        // After the swap both English searches are listed.
        assertEquals(2, list.getCount());
        HistoryItem item = (HistoryItem) list.getAdapter().getItem(1);
        assertEquals("water", item.getWord());
        assertEquals("aqua", item.getMeaning());

        // the search bar filters; tapping a word opens its details
        hroot.findViewWithTag("search").performClick();
        shown(hroot, EditText.class).get(0).setText("wa");
        // Filtering on "wa" leaves only "water".
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("water", shown(hroot, ResultPanelView.class).get(0).getResult().getEntry().getWord());

        // selection mode deletes the checked word after confirmation
        hroot.findViewWithTag("selection").performClick();
        list.performItemClick(list.getChildAt(0), 0, 0);
        hroot.findViewWithTag("delete").performClick();
        // Delete only asks for confirmation, so the list is unchanged until "Yes" is tapped.
        assertEquals(1, list.getCount());
        ((View) shownText(hroot, "Yes").getParent()).performClick(); // the dialog's OK button
        assertEquals(1, list.getCount());
        // After confirming, the row left is "girl", so "water" was removed.
        assertEquals("girl", ((HistoryItem) list.getAdapter().getItem(0)).getWord());
    }

    @Test
    public void lookupRulesCaseDirectionDidYouMeanAndEmptyInput() {
        Activity page = page(new Intent().putExtra("pageId", 1), true);
        View root = page.getWindow().getDecorView();
        AutoCompleteTextView input = shown(root, AutoCompleteTextView.class).get(0);
        ResultPanelView result = shown(root, ResultPanelView.class).get(0);
        assertTrue(input.getWidth() > 0); // the field has room in the title bar

        // typing offers headwords of both directions, Latin → English (the page's direction) first
        input.append("m");
        input.append("a");
        String offered = offered(input);
        assertTrue(offered, offered.startsWith("magister|") && offered.contains("|man|"));
        // Latin headwords come first, so "mater" precedes "man" although "man" sorts first
        // alphabetically.
        assertTrue(offered.indexOf("|mater|") < offered.indexOf("|man|"));
        // Typing only offers words; no lookup runs until Enter or a paste.
        assertNull(result.getResult());

        // Enter looks the typed word up in any case; the stored headword is shown
        input.setText("PUELLA");
        enter(input);
        assertEquals("puella", result.getResult().getEntry().getWord());
        assertEquals("la", result.getResult().getEntry().getSourceLanguage().getCode());

        // empty input changes nothing
        input.setText("");
        // Enter on an empty field keeps the previous result.
        enter(input);
        assertEquals("puella", result.getResult().getEntry().getWord());

        // an English word is found in the other direction
        paste(input, "Girl");
        // A paste alone runs the lookup, with no Enter needed.
        assertEquals("girl", result.getResult().getEntry().getWord());
        assertEquals("en", result.getResult().getEntry().getSourceLanguage().getCode());

        // an English irregular verb form shows the verb's other forms
        paste(input, "went");
        assertNotNull(shownText(result, "Past Participle : gone"));

        // a word of both dictionaries links to the other one
        paste(input, "animal");
        // "animal" is a headword on both sides; the Latin one is chosen first because the page
        // runs Latin → English, and the "English" link switches the same word to the other
        // dictionary.
        assertEquals("la", result.getResult().getEntry().getSourceLanguage().getCode());
        shownText(result, "English").performClick();
        assertEquals("en", result.getResult().getEntry().getSourceLanguage().getCode());

        // an unknown word shows "did you mean" suggestions; a tap looks one up
        paste(input, "watr");
        assertNull(result.getResult());
        // For an unknown word the panel's texts end with the word itself, an empty text, then the
        // suggestions "war" and "water" in that order.
        assertTrue(texts(result, TextView.class), texts(result, TextView.class).endsWith("|watr||war|water|"));
        ((View) shownText(result, "water").getParent()).performClick();
        assertEquals("water", result.getResult().getEntry().getWord());

        // one-way search offers and finds only the chosen direction, which its own item swaps
        AppSettings.setOneWaySearch(true);
        // The setting is read when the page is built, so a new page is opened after changing it.
        root = page(new Intent().putExtra("pageId", 1), true).getWindow().getDecorView();
        input = shown(root, AutoCompleteTextView.class).get(0);
        result = shown(root, ResultPanelView.class).get(0);
        input.append("m");
        input.append("a");
        assertTrue(offered(input).startsWith("magister|") && !offered(input).contains("|man|"));
        paste(input, "girl");
        // In one-way mode the English "girl" is not found from Latin; after the direction swap the
        // same paste finds it.
        assertNull(result.getResult());
        root.findViewWithTag("changeDirection").performClick();
        paste(input, "girl");
        assertEquals("puella|virgo|", texts(result, WordButton.class));
    }

    @Test
    public void spokenWordIsLookedUpAndStarAddsItToFavorites() {
        Activity page = page(new Intent().putExtra("pageId", 1), true);
        View root = page.getWindow().getDecorView();
        // denied once: the tap explains why and asks for the microphone again
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        root.findViewWithTag("speech").performClick();
        assertNotNull(shownText(root, StringResources.getString(page, "micPermMessage")));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A recognition service is registered, so the second tap creates a recognizer whose
        // results the test can trigger.
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "speech";
        service.serviceInfo.name = "speech.Recognizer";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);

        root.findViewWithTag("speech").performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("rosa")));
        // The recognizer's result "rosa" is looked up as if it had been typed.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        ResultPanelView result = shown(root, ResultPanelView.class).get(0);
        assertEquals("rosa", result.getResult().getEntry().getWord());

        View star = root.findViewWithTag("addFav");
        assertTrue(star.isEnabled());
        star.performClick();
        // The star saves the pair ("la", "rosa") and is disabled once the word is a favourite.
        assertTrue(FavoritesDb.containsFavorite(page, "la", "rosa"));
        assertFalse(star.isEnabled());

        // translating a meaning turns the direction; the voice input then listens in English
        WordButton rose = shown(result, WordButton.class).get(0);
        ((ViewGroup) rose.getChildAt(0)).getChildAt(0).performClick();
        // The Translate action on an opened meaning turns the page to English → Latin, so the next
        // voice intent carries EXTRA_LANGUAGE "en".
        rose.findViewWithTag(ButtonAction.Translate).performClick();
        root.findViewWithTag("speech").performClick();
        assertEquals("en", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
