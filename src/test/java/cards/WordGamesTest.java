/*
 * Plays three word games through their screens under Robolectric and checks what each screen shows
 * and the TestResult saved afterwards. setUp fills two static lookup maps from one array of
 * English–Latin pairs, passes the same array to seed and sets three questions per round. shownWord
 * and pick find the word on screen by matching every shown text against the keys of one map. Each
 * test answers some questions wrong on purpose, then opens page 20 and compares the first saved
 * result with the right and wrong counts it produced.
 */
package cards;

import static org.junit.Assert.*;
import static testing.AppTestSupport.*;

import android.app.Activity;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quiz3.QuestionView;
import app.quiz3.TestResult;
import header.ScoreView;
import utils.AppSettings;

/** Listening-writing test (page 15), falling game (17) and find-word test (25). */
@RunWith(RobolectricTestRunner.class)
public class WordGamesTest {
    /**
     * LATIN_OF maps English to Latin and ENGLISH_OF maps Latin to English. Both are refilled by
     * every setUp with the same pairs, so a rerun overwrites entries and never adds new ones.
     */
    private static final HashMap<String, String> LATIN_OF = new HashMap<>(), ENGLISH_OF = new HashMap<>();

    @Before
    public void setUp() {
        reset();
        // Three questions per round, which is why the loops below count from "1 / 3" to "3 / 3".
        AppSettings.setTestQuestionCount(3);
        String[] w = {"water", "aqua", "girl", "puella", "sailor", "nauta", "sea", "mare", "farmer", "agricola",
                "field", "ager", "poet", "poeta", "queen", "regina", "road", "via", "song", "carmen"};
        // The array alternates English and Latin, so each step of two pairs w[i] with w[i + 1],
        // for example "water" with "aqua".
        for (int i = 0; i < w.length; i += 2) {
            LATIN_OF.put(w[i], w[i + 1]);
            ENGLISH_OF.put(w[i + 1], w[i]);
        }
        seed(0, w);
        englishVoice();
    }

    /** The shown text that is a word of the map's language. */
    private static String shownWord(Activity a, HashMap<String, String> words) {
        // The maps hold only one language as keys, so ENGLISH_OF finds the Latin word on screen
        // and LATIN_OF finds the English one. The first match wins, and the result is null when no
        // shown text is a key.
        for (TextView t : shown(a, TextView.class))
            if (words.containsKey(t.getText().toString())) return t.getText().toString();
        return null;
    }

    @Test
    public void listeningWritingSpeaksTheHiddenWordToWriteAndSavesTheResult() {
        // Latin has no voice here: the page says so and starts nothing.
        assertNotNull(shownPart(page(15, 600), "This feature is not supported for Latin"));
        AppSettings.putString("nativeLangCode", "la");
        Activity a = page(15, 600);
        // The spoken word is English, since LATIN_OF.get(heard) gives its Latin form. It must not
        // be visible until Check reveals it with its translation.
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            String heard = spoken();
            assertNull(shownPart(a, heard));
            // The last word is misspelt from its first letter.
            for (int k = 0; k < (i < 3 ? heard.length() : 1); k++)
                for (LetterButton b : all(a, LetterButton.class))
                    if ((b.getLetter() == heard.charAt(k)) == (i < 3)) {
                        // While i < 3, each letter k clicks the first button showing that letter,
                        // so "sea" clicks s, e, a. On question 3 the condition flips and one
                        // button whose letter differs from the first is clicked, which makes that
                        // answer wrong.
                        click(b);
                        break;
                    }
            click(shownPart(a, "Check"));
            assertNotNull(shownPart(a, i < 3 ? "Correct" : "Wrong"));
            assertNotNull(shownPart(a, heard));
            assertNotNull(shownPart(a, LATIN_OF.get(heard)));
            if (i < 3) click(tagged(a, "next"));
        }
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        // The first saved result must be this round: two spelt right and the misspelt third wrong.
        TestResult r = results(page(20, 600), 5).get(0);
        assertEquals(2, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
    }

    /** Picks a choice of the falling word: its translation, or another one. */
    private static void pick(Activity a, boolean right) {
        // Looks up the English translation of the falling Latin word and clicks the first English
        // choice that equals it (right) or differs from it (!right). If no choice matches, nothing
        // is clicked before Check.
        QuestionView choices = find(a, QuestionView.class);
        String translation = ENGLISH_OF.get(shownWord(a, ENGLISH_OF));
        for (TextView t : shown(choices, TextView.class))
            if (LATIN_OF.containsKey(t.getText().toString()) && right == t.getText().toString().equals(translation)) {
                click(t);
                break;
            }
        click(shownPart(a, "Check"));
        idle(1000);
    }

    @Test
    public void fallingGameCostsALifeForEachMissOrWrongPickUntilNoneIsLeft() {
        // Five questions are allowed, but the round ends after four because the lives run out
        // first.
        AppSettings.setTestQuestionCount(5);
        Activity a = page(17, 600);
        assertNotNull(shownPart(a, "\u2665\u2665\u2665"));
        TextView word = shownPart(a, shownWord(a, ENGLISH_OF));
        float top = word.getTranslationY();
        idle(1000);
        // The word's vertical translation grows while time passes, which is how falling is
        // observed.
        assertTrue(word.getTranslationY() > top);
        pick(a, true);
        int score = find(a, ScoreView.class).getScore();
        // A right pick scores more than 10 but no more than 20, and this exact score must later
        // equal the saved points.
        assertTrue(score > 10 && score <= 20);
        pick(a, false);
        // A wrong pick takes a life, so three hearts become two.
        assertNotNull(shownPart(a, "\u2665\u2665"));
        // The third word lands untouched.
        idle(8000);
        assertNull(shownPart(a, "\u2665\u2665"));
        assertNotNull(shownPart(a, "\u2665"));
        idle(1000);
        // The miss and this wrong pick take the last two lives: four questions in all, one right
        // and three wrong.
        pick(a, false);
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        TestResult r = results(page(20, 600), 7).get(0);
        assertEquals(4, r.getQuestionCount());
        assertEquals(1, r.getRightAnswers());
        assertEquals(3, r.getWrongAnswers());
        assertEquals(score, r.getPoint(), 0);
    }

    @Test
    public void findWordTakesTheFirstAndLastLetterOfTheHiddenWordEitherWayRound() {
        Activity a = page(25, 600);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            // The English word is shown and its Latin form is hidden in the letter grid.
            String word = LATIN_OF.get(shownWord(a, LATIN_OF));
            List<LetterButton> cells = all(a, LetterButton.class);
            // The buttons form an n×n grid in row-major order, so moving d[0] rows and d[1]
            // columns is a list step of d[0]*n + d[1].
            int n = (int) Math.sqrt(cells.size());
            int[] found = null;
            for (int s = 0; s < cells.size() && found == null; s++)
                for (int[] d : new int[][]{{0, 1}, {1, 0}, {1, 1}}) {
                    int k = 0;
                    // Counts matching letters from start s going right, down or diagonally, while
                    // the row and column stay inside the grid. For n = 5 and "via" running down
                    // from cell 7, the step is 5 and found becomes {7, 17, 12}: first, last and
                    // second-to-last cell.
                    while (k < word.length() && s / n + k * d[0] < n && s % n + k * d[1] < n
                            && cells.get(s + k * (d[0] * n + d[1])).getLetter() == word.charAt(k)) k++;
                    if (k == word.length()) found = new int[]{s, s + (k - 1) * (d[0] * n + d[1]), s + (k - 2) * (d[0] * n + d[1])};
                }
            // Forwards, backwards, then one letter short.
            click(cells.get(found[i == 2 ? 1 : 0]));
            // Question 1 clicks first then last, question 2 last then first, and question 3 first
            // then second-to-last, which counts as wrong. If the word was not found, found stays
            // null and these clicks throw.
            click(cells.get(found[i == 1 ? 1 : i == 2 ? 0 : 2]));
            idle(1500);
        }
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        TestResult r = results(page(20, 600), 11).get(0);
        assertEquals(2, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
    }
}
