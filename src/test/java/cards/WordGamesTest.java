package cards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.englatinfree.AppsActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.dict.TrainingDatabase;
import app.quiz3.QuestionView;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import header.ScoreView;
import languages.LanguageUtils;
import utils.AppSettings;

/** Listening-writing test (page 15), falling game (17) and find-word test (25). */
@RunWith(RobolectricTestRunner.class)
public class WordGamesTest {
    private static final HashMap<String, String> LATIN_OF = new HashMap<>(), ENGLISH_OF = new HashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{TrainingDatabase.class, ResultsDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppSettings.init(app);
        AppSettings.setTestQuestionCount(3);
        String[] w = {"water", "aqua", "girl", "puella", "sailor", "nauta", "sea", "mare", "farmer", "agricola",
                "field", "ager", "poet", "poeta", "queen", "regina", "road", "via", "song", "carmen"};
        for (int i = 0; i < w.length; i += 2) {
            LATIN_OF.put(w[i], w[i + 1]);
            ENGLISH_OF.put(w[i + 1], w[i]);
            ContentValues row = new ContentValues();
            row.put("word1", w[i]);
            row.put("word2", w[i + 1]);
            row.put("langCode1", "en");
            row.put("langCode2", "la");
            row.put("askingCount", 0);
            row.put("correctCount", 0);
            row.put("memorized", 0);
            TrainingDatabase.getInstance(app).getWritableDatabase().insert("trainingItems", null, row);
        }
        LanguageUtils.release();
        LanguageUtils.setup(app, Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void tearDown() {
        LanguageUtils.release();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Activity page(int id) {
        Activity a = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", id)).setup().get();
        idle(600);
        return a;
    }

    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <T extends View> List<T> all(Activity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    private static TextView text(Activity a, String text) {
        for (TextView t : all(a, TextView.class))
            if (t.isShown() && t.getText().toString().contains(text)) return t;
        return null;
    }

    /** The shown text that is a word of the map's language. */
    private static String shown(Activity a, HashMap<String, String> words) {
        for (TextView t : all(a, TextView.class))
            if (t.isShown() && words.containsKey(t.getText().toString())) return t.getText().toString();
        return null;
    }

    private static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.isEnabled());
        v.performClick();
        idle(600);
    }

    private static TestResult lastResult(int type) {
        Activity r = page(20);
        all(r, Spinner.class).get(0).setSelection(type);
        idle(100);
        return (TestResult) all(r, ListView.class).get(0).getAdapter().getItem(0);
    }

    @Test
    public void listeningWritingSpeaksTheHiddenWordToWriteAndSavesTheResult() {
        // Latin has no voice here: the page says so and starts nothing.
        assertNotNull(text(page(15), "This feature is not supported for Latin"));
        AppSettings.putString("nativeLangCode", "la");
        Activity a = page(15);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            String heard = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
            assertNull(text(a, heard));
            // The last word is misspelt from its first letter.
            for (int k = 0; k < (i < 3 ? heard.length() : 1); k++)
                for (LetterButton b : all(a, LetterButton.class))
                    if ((b.getLetter() == heard.charAt(k)) == (i < 3)) {
                        click(b);
                        break;
                    }
            click(text(a, "Check"));
            assertNotNull(text(a, i < 3 ? "Correct" : "Wrong"));
            assertNotNull(text(a, heard));
            assertNotNull(text(a, LATIN_OF.get(heard)));
            if (i < 3) click(a.getWindow().getDecorView().findViewWithTag("next"));
        }
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        TestResult r = lastResult(5);
        assertEquals(2, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
    }

    /** Picks a choice of the falling word: its translation, or another one. */
    private static void pick(Activity a, boolean right) {
        QuestionView choices = all(a, QuestionView.class).get(0);
        String translation = ENGLISH_OF.get(shown(a, ENGLISH_OF));
        for (TextView t : all(choices, TextView.class, new ArrayList<TextView>()))
            if (t.isShown() && LATIN_OF.containsKey(t.getText().toString()) && right == t.getText().toString().equals(translation)) {
                click(t);
                break;
            }
        click(text(a, "Check"));
        idle(1000);
    }

    @Test
    public void fallingGameCostsALifeForEachMissOrWrongPickUntilNoneIsLeft() {
        AppSettings.setTestQuestionCount(5);
        Activity a = page(17);
        assertNotNull(text(a, "\u2665\u2665\u2665"));
        TextView word = text(a, shown(a, ENGLISH_OF));
        float top = word.getTranslationY();
        idle(1000);
        assertTrue(word.getTranslationY() > top);
        pick(a, true);
        int score = all(a, ScoreView.class).get(0).getScore();
        assertTrue(score > 10 && score <= 20);
        pick(a, false);
        assertNotNull(text(a, "\u2665\u2665"));
        // The third word lands untouched.
        idle(8000);
        assertNull(text(a, "\u2665\u2665"));
        assertNotNull(text(a, "\u2665"));
        idle(1000);
        pick(a, false);
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        TestResult r = lastResult(7);
        assertEquals(4, r.getQuestionCount());
        assertEquals(1, r.getRightAnswers());
        assertEquals(3, r.getWrongAnswers());
        assertEquals(score, r.getPoint(), 0);
    }

    @Test
    public void findWordTakesTheFirstAndLastLetterOfTheHiddenWordEitherWayRound() {
        Activity a = page(25);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            String word = LATIN_OF.get(shown(a, LATIN_OF));
            List<LetterButton> cells = all(a, LetterButton.class);
            int n = (int) Math.sqrt(cells.size());
            int[] found = null;
            for (int s = 0; s < cells.size() && found == null; s++)
                for (int[] d : new int[][]{{0, 1}, {1, 0}, {1, 1}}) {
                    int k = 0;
                    while (k < word.length() && s / n + k * d[0] < n && s % n + k * d[1] < n
                            && cells.get(s + k * (d[0] * n + d[1])).getLetter() == word.charAt(k)) k++;
                    if (k == word.length()) found = new int[]{s, s + (k - 1) * (d[0] * n + d[1]), s + (k - 2) * (d[0] * n + d[1])};
                }
            // Forwards, backwards, then one letter short.
            click(cells.get(found[i == 2 ? 1 : 0]));
            click(cells.get(found[i == 1 ? 1 : i == 2 ? 0 : 2]));
            idle(1500);
        }
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        TestResult r = lastResult(11);
        assertEquals(2, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
    }
}
