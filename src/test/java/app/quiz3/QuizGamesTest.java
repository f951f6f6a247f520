package app.quiz3;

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

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.dictionarylibrary.Writing.LetterCellView;
import com.bratenix.englatinfree.AppsActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dict.TrainingDatabase;
import header.ScoreView;
import symbols.Symbol;
import symbols.SymbolButton;
import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class QuizGamesTest {
    private static final Map<String, String> WORDS = new LinkedHashMap<>();
    static {
        String[] w = {"water", "aqua", "wine", "vinum", "woman", "femina", "girl", "puella", "earth", "terra",
                "forest", "silva", "table", "mensa", "gate", "porta", "rose", "rosa", "star", "stella"};
        for (int i = 0; i < w.length; i += 2) WORDS.put(w[i], w[i + 1]);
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
        TrainingDatabase db = TrainingDatabase.getInstance(app);
        for (Map.Entry<String, String> e : WORDS.entrySet()) {
            ContentValues row = new ContentValues();
            row.put("word1", e.getKey());
            row.put("word2", e.getValue());
            row.put("langCode1", "en");
            row.put("langCode2", "la");
            row.put("askingCount", 0);
            row.put("correctCount", 0);
            row.put("memorized", 0);
            db.getWritableDatabase().insert("trainingItems", null, row);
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

    /** Clicks the view, or the clickable view holding it, as a finger would: only when enabled. */
    private static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.isEnabled());
        v.performClick();
        idle(600);
    }

    private static void tap(Activity a, String tag) {
        click(a.getWindow().getDecorView().findViewWithTag(tag));
    }

    /** Types the letters still missing in the shown word with the letter pad, then verifies. */
    private static void spellAndVerify(Activity a) {
        for (LetterCellView cell : all(a, LetterCellView.class))
            if (cell.getLetter().getUserLetter() == 0)
                for (LetterButton b : all(a, LetterButton.class))
                    if (b.isEnabled() && b.getLetter() == cell.getLetter().getLetter()) {
                        click(b);
                        break;
                    }
        click(text(a, "Check"));
    }

    /** The results page 20 lists the saved results of one test type. */
    private static List<TestResult> results(Activity r, int type) {
        one(r, Spinner.class).setSelection(type);
        idle(100);
        ListView list = one(r, ListView.class);
        List<TestResult> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((TestResult) list.getAdapter().getItem(i));
        return out;
    }

    private static <T extends View> T one(Activity a, Class<T> type) {
        return all(a, type).get(0);
    }

    @Test
    public void classicTestRefusesMemorizedModeThenPlaysToSavedScore() {
        Activity a = page(8);
        tap(a, "memorized");
        assertNotNull(text(a, "Count is too low!"));
        click(text(a, "OK"));
        assertNotNull(text(a, "Memorized test"));

        QuestionView view = one(a, QuestionView.class);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            Question q = view.getQuestion();
            assertEquals(WORDS.get(q.getCorrectAnswer()), q.getText());
            for (OptionView o : all(view, OptionView.class, new ArrayList<OptionView>()))
                if (o.getLabel().equals(q.getCorrectAnswer())) click(o);
            click(text(a, "Check"));
            assertNotNull(text(a, "Correct"));
            if (i < 3) tap(a, "next");
        }
        idle(1500);
        assertNotNull(text(a, "New high score!"));

        TestResult r = results(page(20), 0).get(0);
        assertEquals(3, r.getRightAnswers());
        assertEquals(0, r.getWrongAnswers());
        assertTrue(r.getPoint() >= 30);
    }

    @Test
    public void writingTestSpellsEachWordToSavedResult() {
        Activity a = page(11);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            spellAndVerify(a);
            assertNotNull(text(a, "Correct"));
            if (i < 3) tap(a, "next");
        }
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        TestResult r = results(page(20), 2).get(0);
        assertEquals(3, r.getQuestionCount());
        assertEquals(3, r.getRightAnswers());
    }

    @Test
    public void mixedLettersCompletesEachWordToSavedResult() {
        Activity a = page(12);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            spellAndVerify(a);
            assertNotNull(text(a, "Correct"));
            if (i < 3) tap(a, "next");
        }
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        assertEquals(3, results(page(20), 8).get(0).getRightAnswers());
    }

    /** Judges the shown pair with the check or the cross button; false once no pair is shown. */
    private static boolean judge(Activity a, boolean right) {
        List<SymbolButton> buttons = all(a, SymbolButton.class);
        ViewGroup card = (ViewGroup) ((ViewGroup) ((ViewGroup) buttons.get(0).getParent().getParent()).getChildAt(1)).getChildAt(0);
        String first = ((TextView) card.getChildAt(0)).getText().toString();
        if (first.isEmpty()) return false;
        boolean matching = WORDS.get(first).equals(((TextView) card.getChildAt(1)).getText().toString());
        click(buttons.get(matching == right ? 0 : 1));
        idle(400);
        return true;
    }

    @Test
    public void trueOrFalseRunsUntilTheMeterIsEmptyAndChecksTheHighScore() {
        Activity a = page(13);
        judge(a, true);
        judge(a, true);
        judge(a, false);
        assertEquals(10, one(a, ScoreView.class).getScore());
        idle(400_000);
        assertNotNull(text(a, "New high score!"));
        click(text(a, "OK"));

        click(text(a, Symbol.Refresh.text));
        while (judge(a, false)) ;
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        assertNull(text(a, "New high score!"));

        List<TestResult> saved = results(page(20), 3);
        assertEquals(2, saved.size());
        assertTrue(saved.get(0).getPoint() < 0);
        TestResult first = saved.get(1);
        assertEquals(10, first.getPoint(), 0);
        assertEquals(2, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());
        assertTrue(first.getTime() > 300 && first.getTime() < 400);
    }

    @Test
    public void resultsPageListsEachTypeAndDeletesAllAfterConfirming() {
        ResultsDatabase.saveResult(app, new TestResult(0, 10, 7, 3, 132.5f, 100, 1L));
        ResultsDatabase.saveResult(app, new TestResult(3, 12, 9, 3, 80, 65, 2L));
        Activity r = page(20);
        assertEquals(1, results(r, 0).size());
        assertNotNull(text(r, "132.5"));
        assertNotNull(text(r, "1:40"));
        assertEquals(9, results(r, 3).get(0).getRightAnswers());
        assertNotNull(text(r, "1:05"));

        tap(r, "clear");
        assertNotNull(text(r, "Are you sure?"));
        click(text(r, "Cancel"));
        assertEquals(1, results(r, 3).size());
        tap(r, "clear");
        click(text(r, "OK"));
        assertEquals(0, results(r, 3).size());
        assertEquals(0, results(r, 0).size());
    }
}
