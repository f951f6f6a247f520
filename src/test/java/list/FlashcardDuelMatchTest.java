/*
 * Plays flashcards, the two-player duel and the matching game through their screens, and checks
 * the counters, card flips, the memorized flag in TrainingDatabase and the saved TestResult. EN
 * maps Latin to English, and setUp seeds every pair with three questions per round. Each test
 * finds words on screen by matching shown texts against EN's keys or values, then opens page 20 to
 * read the first saved result.
 */
package list;

import static org.junit.Assert.*;
import static testing.AppTestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dict.TrainingDatabase;
import app.quiz3.AnswerState;
import app.quiz3.QuestionView;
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
        // The array alternates Latin and English, so each step of two pairs w[i] with its
        // translation.
        for (int i = 0; i < w.length; i += 2) EN.put(w[i], w[i + 1]);
    }
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
        AppSettings.setTestQuestionCount(3);
        // seed gets English first, then Latin. HashMap order is unspecified, so the seeding order
        // can vary.
        for (Map.Entry<String, String> e : EN.entrySet()) seed(0, e.getValue(), e.getKey());
    }

    @Test
    public void flashcardsTurnStepAndMarkMemorized() {
        Activity a = page(7, 600);
        // The deck holds all ten seeded words, not the three questions.
        assertNotNull(shownText(a, "1 / 10"));
        assertFalse(tagged(a, "previous").isEnabled());
        TextView card = null;
        // Keeps the last shown Latin text. The same TextView shows every card, so later checks
        // read it again.
        for (TextView t : shown(a, TextView.class)) if (EN.containsKey(t.getText().toString())) card = t;
        String word = card.getText().toString();
        // A tap flips the card to its English side, and a second tap flips it back.
        click(card);
        assertEquals(EN.get(word), card.getText().toString());
        click(card);
        assertEquals(word, card.getText().toString());

        click(tagged(a, "next"));
        assertNotNull(shownText(a, "2 / 10"));
        assertNotEquals(word, card.getText().toString());
        click(tagged(a, "memorized"));
        // Card 2 is now memorized, so one row is counted as memorized.
        assertEquals(1, TrainingDatabase.getInstance(app).countByCorrectAndMemorized(0, true));
        click(tagged(a, "previous"));
        assertEquals(word, card.getText().toString());
        // Nine steps from card 1 reach card 10, where next is disabled.
        for (int i = 1; i < 10; i++) click(tagged(a, "next"));
        assertFalse(tagged(a, "next").isEnabled());

        // the memorized word has left the deck
        assertNotNull(shownText(page(7, 600), "1 / 9"));
    }

    /** Player 1 answers every question right, player 2 every one wrong. */
    @Test
    public void duelGivesEachTurnAWordOfItsOwnAndShowsTheWinner() {
        Activity a = page(9, 600);
        QuestionView view = shown(a, QuestionView.class).get(0);
        for (int i = 0; i < 6; i++) {
            // Two turns share each question number: i = 0,1 show 1 / 3, i = 2,3 show 2 / 3, and i
            // = 4,5 show 3 / 3. Player 1 takes the even turns.
            assertNotNull(shownText(a, (i / 2 + 1) + " / 3"));
            assertNotNull(shownPart(a, "Player " + (i % 2 + 1)));
            String answer = EN.get(view.getQuestion().getText());
            for (TextView o : shown(view, TextView.class))
                if (EN.containsValue(o.getText().toString()) && o.getText().toString().equals(answer) == (i % 2 == 0)) {
                    click(o);
                    break;
                }
            click(shownText(a, "Check"));
            assertEquals(i % 2 == 0 ? AnswerState.Right : AnswerState.Wrong, view.getQuestion().getResult());
            if (i < 5) {
                String asked = view.getQuestion().getText();
                click(tagged(a, "next"));
                // Each turn, even within the same question number, gets a different word.
                assertNotEquals(asked, view.getQuestion().getText());
            }
        }
        // Three right answers give 30.0 (3 × 10) and three wrong ones give -7.5 (3 × -2.5).
        assertNotNull(shownPart(a, "30.0 : -7.5"));
        idle(1500);
        assertNotNull(shownPart(a, "Player 1 wins!"));

        TestResult r = results(page(20, 600), 1).get(0);
        assertEquals(3, r.getQuestionCount());
        assertEquals(3, r.getRightAnswers());
        assertEquals(30, r.getPoint(), 0);
    }

    @Test
    public void matchingPairsCountsAWrongMatchAgainstTheScore() {
        Activity a = page(10, 600);
        List<TextView> words = new ArrayList<>();
        for (TextView t : shown(a, TextView.class)) if (EN.containsKey(t.getText().toString())) words.add(t);
        // With three questions, three Latin words are on the board.
        assertEquals(3, words.size());
        assertNotNull(shownText(a, "0 / 3"));

        click(words.get(0));
        // Pairs the first word with the second word's translation, a wrong match that leaves the
        // counter at 0 / 3.
        click(shownText(a, EN.get(words.get(1).getText().toString())));
        assertNotNull(shownText(a, "0 / 3"));
        for (TextView w : words) {
            click(w);
            TextView translation = shownText(a, EN.get(w.getText().toString()));
            click(translation);
            // A matched translation is disabled so it cannot be picked again.
            assertFalse(translation.isEnabled());
        }
        assertNotNull(shownText(a, "3 / 3"));
        idle(1500);
        assertNotNull(shownText(a, "Test Results"));

        TestResult r = results(page(20, 600), 6).get(0);
        assertEquals(3, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
        // Three right and one wrong: at least 27.5, which is 3 × 10 − 2.5.
        assertTrue(r.getPoint() >= 27.5f);
    }
}
