/*
 * Checks how MainActivity starts up: the word panel and menu on a normal launch, the one-time
 * install of training words from an asset file, which page an incoming intent is routed to, and
 * which page object AppsActivity hosts for an id. Under Robolectric, started activities are only
 * recorded, so the tests read them back with getNextStartedActivity. route and currentPage wrap
 * this for the intent and page checks, and texts collects visible strings. Every test begins from
 * reset().
 */
package com.bratenix.englatinfree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.MainMenuView;
import com.bratenix.dictionarylibrary.Controls.WordListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.dict.TrainingDatabase;
import app.favorites.HistoryDatabase;
import app.favorites.HistoryItem;
import utils.AppSettings;
import utils.StringResources;
import widgets.PercentBarView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

/** The main screen, the first-run install, the routing of incoming words and the pages by id. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void launchShowsWordPanelAndMenuAndOpensTappedPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        WordListView panel = find(root, WordListView.class);
        assertNotNull(panel);
        // With no search history the panel shows some text. Once a history item exists and
        // setShowRandomWord(2) is set, refreshContent puts the last searched word first.
        assertFalse("a random word with its meanings", texts(panel).isEmpty());
        HistoryItem last = new HistoryItem();
        last.setWord("aqua");
        last.setFromLanguage("la");
        last.setToLanguage("en");
        HistoryDatabase.insertItem(ctx, last);
        AppSettings.setShowRandomWord(2);
        panel.refreshContent();
        assertEquals("the last searched word", "aqua", texts(panel).get(0));

        MainMenuView menu = find(root, MainMenuView.class);
        List<Object> tags = new ArrayList<>();
        // Tags are gathered from every descendant view, so a tag set on a nested view also counts
        // as a menu button.
        for (View v : all(menu, View.class)) tags.add(v.getTag());
        for (int always : new int[] {1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 17, 25, 20, 22, 23})
            assertTrue("menu button " + always, tags.contains(always));
        List<String> labels = texts(menu);
        assertTrue(labels.contains(StringResources.getString(ctx, "title_activity_dictionary")));
        assertTrue(labels.contains("Flashcard"));
        assertTrue(labels.contains(StringResources.getString(ctx, "title_activity_settings")));

        // Drains the intents recorded during setup, so the next read returns only the one started
        // by the tap.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        menu.findViewWithTag(17).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(17, started.getIntExtra("pageId", 0));
    }

    @Test
    public void firstRunInstallsTrainingWordsOnce() throws Exception {
        // Counted first, so the comparison below measures only the rows the install adds.
        long before = trainingRows();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        // queries of the main thread close the shared connection while the install still inserts
        await(() -> TrainingDatabase.getInstance(ctx).findItem(1) != null);
        View root = first.getWindow().getDecorView();
        assertTrue(texts(root).contains(StringResources.getString(ctx, "dbInsTitle")));
        assertNotNull("progress bar", find(root, PercentBarView.class));
        // Only non-empty lines count, so a file of 100 lines with 2 blank ones should add 98 rows.
        int lines = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(ctx.getAssets().open("Database/trai.mer")))) {
            for (String l; (l = r.readLine()) != null; )
                if (!l.isEmpty()) lines++;
        }
        assertTrue(lines > 0);
        awaitInstall();
        assertEquals(before + lines, trainingRows());
        assertTrue(AppSettings.isDatabaseInstalled());

        // A second full launch must not show the install title. The sleep and main-looper idle
        // give any repeated install a chance to run before the row count is checked again.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(texts(second.getWindow().getDecorView()).contains(StringResources.getString(ctx, "dbInsTitle")));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(before + lines, trainingRows());
    }

    @Test
    public void incomingWordsOpenDictionaryOrTranslator() {
        // Surrounding spaces are trimmed, and a known word opens page 1 with the trimmed word.
        Intent known = route(new Intent().putExtra("word", " aqua "));
        assertEquals(1, known.getIntExtra("pageId", 0));
        assertEquals("aqua", known.getStringExtra("word"));
        assertEquals(1, route(new Intent().putExtra("word", "water")).getIntExtra("pageId", 0));
        // An unknown word goes to page 2 instead.
        assertEquals(2, route(new Intent().putExtra("word", "qwzx")).getIntExtra("pageId", 0));
        // Even known words go to page 2 when the text is this long (31 characters).
        assertEquals(2, route(new Intent().putExtra("word", "water water water water water w")).getIntExtra("pageId", 0));
        // Text shared with ACTION_SEND is routed like the "word" extra.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "aqua");
        assertEquals(1, route(share).getIntExtra("pageId", 0));
        assertEquals(5, route(new Intent().putExtra("pageId", 5)).getIntExtra("pageId", 0));
        // An intent with no word and no page id starts nothing, unless starting with the
        // dictionary is switched on.
        assertNull(route(new Intent()));

        AppSettings.setStartWithDictionary(true);
        assertEquals(1, route(new Intent()).getIntExtra("pageId", 0));
        assertEquals(2, route(new Intent().putExtra("word", "qwzx")).getIntExtra("pageId", 0));
    }

    @Test
    public void appsActivityHostsThePageOfEachId() throws Exception {
        // the quiz builds its questions as it opens, here before the first run's install has inserted
        // a word; its Finish button answers once they are built
        View restart = tagged(page(8), "restart");
        // Every poll clicks restart, and polling ends when its description reads "Start" or a
        // click is not handled.
        await(() -> "Start".contentEquals(restart.getContentDescription()) || !restart.performClick());
        Robolectric.buildActivity(MainActivity.class).create();
        awaitInstall();
        assertTrue(currentPage(13) instanceof quiz2.GameScreen);
        assertTrue(currentPage(24) instanceof app.history.HistoryView);
        // Page 19 hosts no page object.
        assertNull(currentPage(19));
    }

    private static Object currentPage(int pageId) {
        // Reads the activity's "currentPage" field by reflection, since the test needs the hosted
        // object itself.
        return ReflectionHelpers.getField(page(pageId), "currentPage");
    }

    /** The one page MainActivity starts for this intent (null when it starts none). */
    private static Intent route(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Fails if the launch recorded a second intent.
        assertNull("one page only", shadowOf(main).getNextStartedActivity());
        return started;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Empty texts are skipped, so index 0 is the first view that shows something.
        for (TextView t : all(v, TextView.class)) if (t.getText().length() > 0) out.add(t.getText().toString());
        return out;
    }
}
