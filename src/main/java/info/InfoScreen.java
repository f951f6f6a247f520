/*
 * Runs a two-player quiz on one device over one shared list of questions and a `current` index.
 * `startGame` fills the list, resets the per-player tallies and shows question 0. Each answer
 * comes back through the `QuestionView` listener, which credits the player `current % 2`,
 * refreshes the title and then either ends the game or unlocks the Next action. Next calls
 * `showQuestion` with the following index, which locks Next again, so the two players' answers
 * strictly alternate.
 */
package info;

import android.app.Activity;
import android.widget.TextView;

import com.bratenix.englatinfree.WordSelection;

import java.util.ArrayList;
import java.util.HashSet;

import account.Account;
import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;
import app.quiz3.AnswerState;
import app.quiz3.Question;
import app.quiz3.QuestionView;
import app.quiz3.TestResult;
import header.CountView;
import header.ProgressHeader;
import panels.BasePanel;
import symbols.Symbol;
import timer.StopWatch;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;

/**
 * The duel game: two players share the device and answer multiple-choice questions in turn,
 * player 1 first, each turn a word of its own. A right answer gives 10 points, a wrong one costs
 * 2.5. After the last answer the winner is shown and the winner's result is saved as test type 1.
 */
public class InfoScreen extends BasePanel {

    private final TrainingDatabase repository;
    private final QuestionView questionView;
    private final CountView countView;
    private final StopWatch timer;
    private final TextView turnView;
    /** The players take turns: even indexes are player 1's. */
    private final ArrayList<Question> questions = new ArrayList<Question>();
    /**
     * Right and wrong answer counts per player, indexed 0 or 1 by `current % 2`; `points`,
     * `showTurn` and `finishGame` all read them, and `startGame` zeroes them.
     */
    private final int[] right = new int[2], wrong = new int[2];
    /**
     * Index of the question on screen, set only by `showQuestion`; the answered listener uses it
     * both to pick the player to credit and to detect the last question.
     */
    private int current;

    public InfoScreen(Activity activity) {
        super(activity, true, false);
        repository = TrainingDatabase.getInstance(context);
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));

        turnView = addTitle("");

        ProgressHeader header = new ProgressHeader(context);
        timer = header.getTimerView();
        countView = header.getCountView();
        getHeaderLayout().addView(header);

        questionView = new QuestionView(context);
        questionView.setOnAnsweredListener(new QuestionView.AnsweredListener() {
            @Override
            public void onAnswered() {
                // A result that is neither `Right` nor `Wrong` is credited to neither player.
                AnswerState result = questions.get(current).getResult();
                if (result == AnswerState.Right)
                    right[current % 2]++;
                else if (result == AnswerState.Wrong)
                    wrong[current % 2]++;
                showTurn();
                // Only the answer to the last index ends the game; on any earlier one Next is
                // enabled, since `showQuestion` disabled it, so a turn cannot be skipped
                // unanswered.
                if (current == questions.size() - 1)
                    finishGame();
                else
                    getActionMenu().findItem("next").setEnabled(true);
            }
        });
        getContentLayout().addView(questionView);

        getActionMenu().addItem(Symbol.Refresh, StringResources.getString(context, "start"), "restart");
        getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item, String command) {
                // Every command other than "next", which is "restart" from this menu, rebuilds the
                // game from scratch.
                if ("next".equals(command))
                    showQuestion(current + 1);
                else
                    startGame();
            }
        });
        startGame();
    }

    /**
     * Builds the questions as TrainingDatabase.buildQuestions does: the word in the training
     * language, the answer and the wrong choices in the study language. No word is asked twice,
     * so neither player sees the answer to a question before answering it.
     */
    private void startGame() {
        String studyCode = WordSelection.getInstance(context).getStudyLanguage().getCode();
        int count = AppSettings.getTestQuestionCount(), choiceCount = AppSettings.getChoiceCount();
        int listId = WordListManager.getInstance().getCurrentList().getId();
        questions.clear();
        HashSet<Integer> asked = new HashSet<Integer>();
        // Aims for count questions per player, count * 2 in all, but gives up after count * 8
        // draws; with count 10 that is 20 questions in at most 80 tries, so rejected draws can
        // leave fewer, and an odd total gives player 1 one more turn.
        for (int trying = 0; questions.size() < count * 2 && trying < count * 8; trying++) {
            ArrayList<TrainingItem> items = repository.getRandomItemsToAsk(choiceCount + 1, listId, false, choiceCount);
            TrainingItem item = items.get(0);
            // When `word1` is in the study language, the question shows `word2` and `word1` is the
            // answer; otherwise the roles swap.
            boolean studyFirst = studyCode.equals(item.getLangCode1());
            ArrayList<String> choices = new ArrayList<String>();
            // Wrong choices are the other drawn items' study-language words; an item with the
            // asked word's id is left out, which can shorten the list.
            for (TrainingItem other : items)
                if (other.getId() != item.getId())
                    choices.add(studyFirst ? other.getWord1() : other.getWord2());
            // Because of the short-circuit, a word is marked as asked only when its choice list is
            // complete, so a word rejected for too few choices may still come up later.
            if (choices.size() != choiceCount || !asked.add(item.getId()))
                continue;
            questions.add(new Question(studyFirst ? item.getWord2() : item.getWord1(),
                    studyFirst ? item.getWord1() : item.getWord2(), choices.toArray(new String[choiceCount])));
        }
        // Tallies are reset only after the new questions are built, just before the first one is
        // shown.
        right[0] = right[1] = wrong[0] = wrong[1] = 0;
        timer.start();
        showQuestion(0);
    }

    private void showQuestion(int index) {
        current = index;
        questionView.showQuestion(questions.get(index), 1);
        // Shows rounds, not single questions: indexes 0 and 1 are round 1, 2 and 3 are round 2, so
        // with 20 questions index 5 shows round 3 of 10.
        countView.setCount(index / 2 + 1, questions.size() / 2);
        getActionMenu().findItem("next").setEnabled(false);
        showTurn();
    }

    private float points(int player) {
        // Example: 7 right and 3 wrong give 70 − 7.5 = 62.5.
        return 10 * right[player] - 2.5f * wrong[player];
    }

    private String playerName(int player) {
        return StringResources.getString(context, "player") + " " + (player + 1);
    }

    /** The title names the player whose turn it is and shows both scores. */
    private void showTurn() {
        // After an answer, `current` has not moved yet, so the title still names the player who
        // just answered but shows the updated scores.
        turnView.setText(playerName(current % 2) + "    " + points(0) + " : " + points(1));
    }

    private void finishGame() {
        timer.stop();
        // A tie resolves to player 1 (index 0) for the saved result, while the message reports a
        // draw.
        int winner = points(0) >= points(1) ? 0 : 1;
        String message = points(0) == points(1) ? StringResources.getString(context, "draw")
                : playerName(winner) + " " + StringResources.getString(context, "wins");
        // Only the winner's counts and points are saved, with the number of rounds as the question
        // count.
        TestResult result = new TestResult(1, questions.size() / 2, right[winner], wrong[winner],
                points(winner), timer.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());
        // The message plus a blank line is handed to `saveAndShowResult` as text to show with the
        // result.
        saveAndShowResult(result, message + "\n\n");
    }
}
