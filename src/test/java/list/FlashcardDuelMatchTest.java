package list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenix.englatinfree.AppsActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dict.TrainingDatabase;
import app.quiz3.AnswerState;
import app.quiz3.QuestionView;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import utils.AppSettings;

/** Flashcards (page 7), the duel game (page 9) and the matching game (page 10). */
@RunWith(RobolectricTestRunner.class)
public class FlashcardDuelMatchTest {
    /** Latin word to its English translation; English is the study language. */
    private static final Map<String, String> EN = new HashMap<>();
    static {
        String[] w = {"aqua", "water", "vinum", "wine", "femina", "woman", "puella", "girl", "terra", "earth",
                "silva", "forest", "mensa", "table", "porta", "gate", "rosa", "rose", "stella", "star"};
        for (int i = 0; i < w.length; i += 2) EN.put(w[i], w[i + 1]);
    }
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
        for (Map.Entry<String, String> e : EN.entrySet()) {
            ContentValues row = new ContentValues();
            row.put("word1", e.getValue());
            row.put("word2", e.getKey());
            row.put("langCode1", "en");
            row.put("langCode2", "la");
            row.put("askingCount", 0);
            row.put("correctCount", 0);
            row.put("memorized", 0);
            TrainingDatabase.getInstance(app).getWritableDatabase().insert("trainingItems", null, row);
        }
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
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <T extends View> List<T> all(Activity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    /** The shown text view with exactly this text (contains, when part is true). */
    private static TextView text(Activity a, String text, boolean part) {
        for (TextView t : all(a, TextView.class))
            if (part ? t.getText().toString().contains(text) : t.getText().toString().equals(text)) return t;
        return null;
    }

    /** Clicks the view, or the clickable view holding it, as a finger would: only when enabled. */
    private static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.isEnabled());
        v.performClick();
        idle(600);
    }

    private static View tag(Activity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static List<TestResult> results(int type) {
        Activity r = page(20);
        all(r, Spinner.class).get(0).setSelection(type);
        idle(100);
        ListView list = all(r, ListView.class).get(0);
        List<TestResult> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((TestResult) list.getAdapter().getItem(i));
        return out;
    }

    @Test
    public void flashcardsTurnStepAndMarkMemorized() {
        Activity a = page(7);
        assertNotNull(text(a, "1 / 10", false));
        assertFalse(tag(a, "previous").isEnabled());
        TextView card = null;
        for (TextView t : all(a, TextView.class)) if (EN.containsKey(t.getText().toString())) card = t;
        String word = card.getText().toString();
        click(card);
        assertEquals(EN.get(word), card.getText().toString());
        click(card);
        assertEquals(word, card.getText().toString());

        click(tag(a, "next"));
        assertNotNull(text(a, "2 / 10", false));
        assertNotEquals(word, card.getText().toString());
        click(tag(a, "memorized"));
        assertEquals(1, TrainingDatabase.getInstance(app).countByCorrectAndMemorized(0, true));
        click(tag(a, "previous"));
        assertEquals(word, card.getText().toString());
        for (int i = 1; i < 10; i++) click(tag(a, "next"));
        assertFalse(tag(a, "next").isEnabled());

        // the memorized word has left the deck
        assertNotNull(text(page(7), "1 / 9", false));
    }

    /** Player 1 answers every question right, player 2 every one wrong. */
    @Test
    public void duelTakesTurnsOnTheSameQuestionsAndShowsTheWinner() {
        Activity a = page(9);
        QuestionView view = all(a, QuestionView.class).get(0);
        for (int i = 0; i < 6; i++) {
            assertNotNull(text(a, (i / 2 + 1) + " / 3", false));
            assertNotNull(text(a, "Player " + (i % 2 + 1), true));
            String answer = EN.get(view.getQuestion().getText());
            for (TextView o : all(view, TextView.class, new ArrayList<TextView>()))
                if (EN.containsValue(o.getText().toString()) && o.getText().toString().equals(answer) == (i % 2 == 0)) {
                    click(o);
                    break;
                }
            click(text(a, "Check", false));
            assertEquals(i % 2 == 0 ? AnswerState.Right : AnswerState.Wrong, view.getQuestion().getResult());
            if (i < 5) {
                String asked = view.getQuestion().getText();
                click(tag(a, "next"));
                if (i % 2 == 0) assertEquals(asked, view.getQuestion().getText());
            }
        }
        assertNotNull(text(a, "30.0 : -7.5", true));
        idle(1500);
        assertNotNull(text(a, "Player 1 wins!", true));

        TestResult r = results(1).get(0);
        assertEquals(3, r.getQuestionCount());
        assertEquals(3, r.getRightAnswers());
        assertEquals(30, r.getPoint(), 0);
    }

    @Test
    public void matchingPairsCountsAWrongMatchAgainstTheScore() {
        Activity a = page(10);
        List<TextView> words = new ArrayList<>();
        for (TextView t : all(a, TextView.class)) if (EN.containsKey(t.getText().toString())) words.add(t);
        assertEquals(3, words.size());
        assertNotNull(text(a, "0 / 3", false));

        click(words.get(0));
        click(text(a, EN.get(words.get(1).getText().toString()), false));
        assertNotNull(text(a, "0 / 3", false));
        for (TextView w : words) {
            click(w);
            TextView translation = text(a, EN.get(w.getText().toString()), false);
            click(translation);
            assertFalse(translation.isEnabled());
        }
        assertNotNull(text(a, "3 / 3", false));
        idle(1500);
        assertNotNull(text(a, "Test Results", false));

        TestResult r = results(6).get(0);
        assertEquals(3, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
        assertTrue(r.getPoint() >= 27.5f);
    }
}
