/*
 * Robolectric tests for the classic, writing, mixed-letters and true-or-false games, and for the
 * results page. setUp seeds ten fixed English/Latin pairs and a three-question limit. Helpers
 * spell words on the letter pad, fling across a page and judge true-or-false pairs. Each game test
 * plays to the end, waits for the results screen, then opens page 20 and reads saved results by
 * game type: 0 classic, 2 writing, 3 true-or-false and 8 mixed letters. flingLeft is public so the
 * listening test in app.practice can reuse it.
 */
package app.quiz3;

import static org.junit.Assert.*;
import static testing.AppTestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.dictionarylibrary.Writing.LetterCellView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import header.ScoreView;
import symbols.IconButton;
import symbols.Symbol;
import symbols.SymbolButton;
import app.dict.TrainingDatabase;
import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class QuizGamesTest {
    /**
     * A LinkedHashMap keeps the listed order, so the words are seeded in that order. Keys are
     * English and values are Latin.
     */
    private static final Map<String, String> WORDS = new LinkedHashMap<>();
    static {
        String[] w = {"water", "aqua", "wine", "vinum", "woman", "femina", "girl", "puella", "earth", "terra",
                "forest", "silva", "table", "mensa", "gate", "porta", "rose", "rosa", "star", "stella"};
        for (int i = 0; i < w.length; i += 2) WORDS.put(w[i], w[i + 1]);
    }
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
        AppSettings.setTestQuestionCount(3);
        for (Map.Entry<String, String> e : WORDS.entrySet()) seed(0, e.getKey(), e.getValue());
    }

    /** Types the letters still missing in the shown word with the letter pad, then verifies. */
    private static void spellAndVerify(Activity a) {
        // For each cell with no user letter (0), clicks the first enabled pad button carrying that
        // cell's letter; disabled buttons are never pressed.
        for (LetterCellView cell : all(a, LetterCellView.class))
            if (cell.getLetter().getUserLetter() == 0)
                for (LetterButton b : all(a, LetterButton.class))
                    if (b.isEnabled() && b.getLetter() == cell.getLetter().getLetter()) {
                        click(b);
                        break;
                    }
        click(shownPart(a, "Check"));
    }

    @Test
    public void classicTestRefusesMemorizedModeThenPlaysToSavedScore() {
        Activity a = page(8, 600);
        // No word is marked memorized here, so switching to memorized mode is refused with a
        // dialog.
        click(tagged(a, "memorized"));
        assertNotNull(shownPart(a, "Count is too low!"));
        click(shownPart(a, "OK"));
        assertNotNull(shownPart(a, "Memorized test"));

        QuestionView view = find(a, QuestionView.class);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            Question q = view.getQuestion();
            // The question shows the Latin word, and the right answer is its English key.
            assertEquals(WORDS.get(q.getCorrectAnswer()), q.getText());
            for (OptionView o : all(view, OptionView.class))
                if (o.getLabel().equals(q.getCorrectAnswer())) click(o);
            click(shownPart(a, "Check"));
            assertNotNull(shownPart(a, "Correct"));
            if (i < 3) click(tagged(a, "next"));
        }
        idle(1500);
        // With no earlier results saved, this first score counts as a high score.
        assertNotNull(shownPart(a, "New high score!"));

        TestResult r = results(page(20, 600), 0).get(0);
        assertEquals(3, r.getRightAnswers());
        assertEquals(0, r.getWrongAnswers());
        // Three right answers are worth at least 30 points.
        assertTrue(r.getPoint() >= 30);
    }

    /** A quick swipe to the left across the page, as a finger makes it. */
    public static void flingLeft(View page) {
        long t = SystemClock.uptimeMillis();
        // Each row holds an action and a time offset. At 0, 10 and 20 ms, x is 300, 180 and 60
        // (300 - 12 × offset), a 240-pixel swipe to the left in 20 ms.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 20}})
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], 300 - 12 * e[1], 200, 0));
    }

    @Test
    public void classicTestIgnoresFlingsWhileTheNextTestLoads() throws InterruptedException {
        Activity a = page(8, 600);
        click(tagged(a, "restart"));
        // the next test starts; a fling while its questions load moves nowhere
        tagged(a, "restart").performClick();
        Thread.sleep(500);
        flingLeft((View) find(a, QuestionView.class).getParent());
        idle(600);
        assertNotNull(shownPart(a, "1 / 3"));
    }

    /** Spells the three words of a letter game one by one, then sees its results. */
    private static void spellEachWordToTheEnd(Activity a) {
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            spellAndVerify(a);
            assertNotNull(shownPart(a, "Correct"));
            if (i < 3) click(tagged(a, "next"));
        }
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
    }

    @Test
    public void writingTestSpellsEachWordToSavedResult() {
        Activity a = page(11, 600);
        spellEachWordToTheEnd(a);
        TestResult r = results(page(20, 600), 2).get(0);
        assertEquals(3, r.getQuestionCount());
        assertEquals(3, r.getRightAnswers());
    }

    @Test
    public void writingTestSwitchedToMemorizedModeMidTestStartsAnew() {
        // Adds 25 pairs, verba through verby, and marks them memorized, so memorized mode has
        // enough words to start.
        for (char c = 'a'; c < 'a' + 25; c++) seed(0, "verb" + c, "verbum" + c);
        TrainingDatabase.getInstance(app).getWritableDatabase().execSQL("UPDATE trainingItems SET memorized = 1 WHERE word1 LIKE 'verb%'");
        Activity a = page(11, 600);
        click(tagged(a, "memorized"));
        // a new test of memorized words, its letter pad shown
        assertNotNull(shownPart(a, "verb"));
        assertFalse(shown(a, LetterButton.class).isEmpty());
        spellEachWordToTheEnd(a);
    }

    @Test
    public void mixedLettersCompletesEachWordToSavedResult() {
        Activity a = page(12, 600);
        spellEachWordToTheEnd(a);
        TestResult r = results(page(20, 600), 8).get(0);
        assertEquals(3, r.getRightAnswers());
        assertTrue(r.getPoint() > 30); // with a time bonus
    }

    /** Judges the shown pair with the check or the cross button; false once no pair is shown. */
    private static boolean judge(Activity a, boolean right) {
        List<SymbolButton> buttons = all(a, SymbolButton.class);
        // Goes up two parents from the first button, takes that view's second child, then its
        // first child as the card; the card's first two TextViews hold the pair.
        ViewGroup card = (ViewGroup) ((ViewGroup) ((ViewGroup) buttons.get(0).getParent().getParent()).getChildAt(1)).getChildAt(0);
        String first = ((TextView) card.getChildAt(0)).getText().toString();
        // An empty first word means the game shows no more pairs.
        if (first.isEmpty()) return false;
        boolean matching = WORDS.get(first).equals(((TextView) card.getChildAt(1)).getText().toString());
        // Button 0 is the check and button 1 the cross, so passing right = false always picks the
        // wrong one.
        click(buttons.get(matching == right ? 0 : 1));
        idle(400);
        return true;
    }

    @Test
    public void trueOrFalseRunsUntilTheMeterIsEmptyAndChecksTheHighScore() {
        Activity a = page(13, 600);
        judge(a, true);
        judge(a, true);
        judge(a, false);
        // The score after two right answers and one wrong one.
        assertEquals(10, find(a, ScoreView.class).getScore());
        // Idling 400 seconds with no answers drains the meter.
        idle(400_000);
        assertNotNull(shownPart(a, "New high score!"));
        // the meter ran out: the check and cross buttons are off
        assertFalse(all(a, SymbolButton.class).get(0).isEnabled());
        click(shownPart(a, "OK"));

        click(shownPart(a, Symbol.Refresh.text));
        while (judge(a, false)) ;
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        assertNull(shownPart(a, "New high score!"));

        List<TestResult> saved = results(page(20, 600), 3);
        assertEquals(2, saved.size());
        assertTrue(saved.get(0).getPoint() < 0);
        TestResult first = saved.get(1);
        assertEquals(10, first.getPoint(), 0);
        assertEquals(2, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());
        // The first round ended while the meter ran out during the 400-second idle, so its time
        // falls between 300 and 400 seconds.
        assertTrue(first.getTime() > 300 && first.getTime() < 400);
    }

    @Test
    public void trueOrFalseJudgesThePairStillShownAfterARestart() {
        Activity a = page(13, 600);
        // the restart's new pair slides in later; an answer before that is judged on the pair shown
        for (int i = 0; i < 8; i++, idle(1000)) {
            find(a, IconButton.class, Symbol.Refresh.text).performClick();
            judge(a, true);
            assertEquals(10, find(a, ScoreView.class).getScore());
        }
    }

    @Test
    public void resultsPageListsEachTypeAndDeletesAllAfterConfirming() {
        // One result of type 0 and one of type 3: 100 seconds is shown as 1:40, 65 as 1:05, and
        // the point 132.5 is shown as it is.
        ResultsDatabase.saveResult(app, new TestResult(0, 10, 7, 3, 132.5f, 100, 1L));
        ResultsDatabase.saveResult(app, new TestResult(3, 12, 9, 3, 80, 65, 1_700_000_000_000L));
        Activity r = page(20, 600);
        assertEquals(1, results(r, 0).size());
        assertNotNull(shownPart(r, "132.5"));
        assertNotNull(shownPart(r, "1:40"));
        assertEquals(9, results(r, 3).get(0).getRightAnswers());
        assertEquals(1_700_000_000_000L, results(r, 3).get(0).getDate());
        assertNotNull(shownPart(r, "1:05"));

        click(tagged(r, "clear"));
        assertNotNull(shownPart(r, "Are you sure?"));
        // Cancel keeps every result, while OK below removes results of every type, not only the
        // type shown.
        click(shownPart(r, "Cancel"));
        assertEquals(1, results(r, 3).size());
        click(tagged(r, "clear"));
        click(shownPart(r, "OK"));
        assertEquals(0, results(r, 3).size());
        assertEquals(0, results(r, 0).size());
    }
}
