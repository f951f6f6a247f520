/*
 * Runs a falling-word quiz. `startGame` builds the questions, resets lives and score, and calls
 * `nextWord`, which shows the next question's choices below and its text as a word that
 * `fallTimer` moves down every 40 ms. `onAnswered`, the answer listener of `QuestionView`, stops
 * the fall, scores from how far the word has fallen or takes a life, and posts `nextWord` after a
 * pause. `nextWord` ends the game when no lives or words are left, and `onDestroy` stops the timer
 * and the pending post.
 */
package memo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import account.Account;
import app.dict.TrainingDatabase;
import app.dict.WordListManager;
import app.quiz3.AnswerState;
import app.quiz3.Question;
import app.quiz3.QuestionView;
import app.quiz3.TestResult;
import header.HeaderView;
import header.ScoreView;
import panels.BasePanel;
import symbols.Symbol;
import timer.StopWatch;
import timer.TickTimer;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import utils.AppSettings;
import utils.StringResources;

/**
 * Falling game: a word falls down the screen while the user picks its translation among the
 * choices below. A wrong pick, or a word that lands, costs one of three lives; a right pick
 * scores more the higher the word still is. The game ends with the last word or the last life.
 */
public class MemoScreen extends BasePanel {
    private static final int LIVES = 3;
    private final String languageCode;
    private final StopWatch timerView;
    private final ScoreView scoreView;
    private final TextView livesView;
    private final TextView wordView;
    private final RelativeLayout fallLayout;
    private final QuestionView questionView;
    private final TickTimer fallTimer = new TickTimer();
    /**
     * One shared `Runnable` instance, so `removeCallbacks` can find the one that was posted.
     */
    private final Runnable nextWord = this::nextWord;
    private ArrayList<Question> questions;
    /**
     * `index` starts at −1 and, once the game ends, equals the number of words shown: `nextWord`
     * steps it once more before ending, so a game with 10 words ends with 10.
     */
    private int index, lives, right;
    /** How far the current word has fallen, from 0 (top) to 1 (landed). */
    private float fallen;

    public MemoScreen(Activity activity, String languageCode) {
        super(activity, true, false);
        this.languageCode = languageCode;
        HeaderView header = new HeaderView(context);
        timerView = header.getTimerView();
        scoreView = header.getScoreView();
        RelativeLayout.LayoutParams livesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        livesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        livesView = new TextView(context);
        livesView.setLayoutParams(livesParams);
        livesView.setTextSize(22);
        livesView.setTextColor(QuestionView.WRONG_COLOR);
        header.addView(livesView);
        getHeaderLayout().addView(header);

        // The word falls through the upper part; the choices fill the lower part.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getContentLayout().addView(layout);
        fallLayout = new RelativeLayout(context);
        // Weights 1 against 2 give the falling area the upper third and the choices the lower two
        // thirds.
        fallLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(fallLayout);
        questionView = new QuestionView(context);
        questionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        questionView.setQuestionIsVisible(false);
        questionView.setOnAnsweredListener(this::onAnswered);
        layout.addView(questionView);
        RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wordView = new TextView(context);
        wordView.setLayoutParams(wordParams);
        wordView.setTextSize(AppSettings.getTextSize() + 8);
        wordView.setTextColor(AppSettings.getThemeColor());
        fallLayout.addView(wordView);

        fallTimer.setInterval(40);
        fallTimer.setTickListener(new TickTimer.TickListener() {
            @Override
            public void onTick(long time) {
                // Each word falls a little faster than the one before, 8 s down to 3 s.
                fallen = Math.min(1f, time / (float) Math.max(3000, 8000 - 250 * index));
                // It moves the layout height minus the word height, so a landed word rests on the
                // bottom edge.
                wordView.setTranslationY(fallen * (fallLayout.getHeight() - wordView.getHeight()));
                // A landed word is answered with nothing picked: a miss.
                if (fallen >= 1f)
                    questionView.submit();
            }
        });

        getActionMenu().addItem(Symbol.Refresh, StringResources.getString(context, "start"), "restart");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem menuItem, String tag) {
                if ("restart".equals(tag))
                    startGame();
            }
        });
        startGame();
    }

    private void startGame() {
        fallTimer.stop();
        // Drops a `nextWord` posted by the previous round so it cannot advance the new game.
        getContentLayout().removeCallbacks(nextWord);
        questions = TrainingDatabase.getInstance(context).buildQuestions(languageCode, AppSettings.getTestQuestionCount(),
                WordListManager.getInstance().getCurrentList().getId(), false, AppSettings.getChoiceCount());
        // −1 so the first `nextWord` shows question 0.
        index = -1;
        lives = LIVES;
        right = 0;
        scoreView.setScore(0);
        // One heart symbol per remaining life.
        livesView.setText(TextUtils.join("", Collections.nCopies(lives, Symbol.Heart.text)));
        timerView.start();
        nextWord();
    }

    private void nextWord() {
        index++;
        if (lives == 0 || index >= questions.size()) {
            endGame();
            return;
        }
        questionView.showQuestion(questions.get(index), 1);
        wordView.setText(questions.get(index).getText());
        wordView.setTranslationY(0);
        fallen = 0;
        fallTimer.start();
    }

    private void onAnswered() {
        fallTimer.stop();
        if (questionView.getQuestion().getResult() == AnswerState.Right) {
            right++;
            // A pick at the top scores 20, halfway 15, and just before landing 10.
            scoreView.addScore(10 + Math.round(10 * (1 - fallen)));
        } else {
            lives--;
            livesView.setText(TextUtils.join("", Collections.nCopies(lives, Symbol.Heart.text)));
        }
        // The marks of the choices stay a moment before the next word falls.
        getContentLayout().postDelayed(nextWord, 1000);
    }

    private void endGame() {
        timerView.stop();
        wordView.setText("");
        // `index` serves as the number of words asked, and every word not answered right counts as
        // wrong.
        TestResult result = new TestResult(7, index, right, index - right, scoreView.getScore(),
                timerView.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());
        saveAndShowResult(result, "");
    }

    @Override
    public void onDestroy() {
        // Without this, ticks or a posted word could keep running after the panel is gone.
        fallTimer.stop();
        getContentLayout().removeCallbacks(nextWord);
    }
}
