/*
 * Builds the game page: a header with a stopwatch and a score, a refresh button, and a RoundPanel
 * that fills the content area. The panel's callbacks drive the scoring for each answer and end the
 * game. resetGame restarts the panel, the score and the stopwatch together, both at construction
 * and when refresh is pressed. When a round ends, the stopwatch stops and the result is saved and
 * shown in a dialog.
 */
package quiz2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import account.Account;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import header.HeaderView;
import header.ScoreView;
import panels.BasePanel;
import symbols.IconButton;
import symbols.Symbol;
import timer.StopWatch;
import utils.DimenUtils;

/**
 * 游戏页
 */
public class GameScreen extends BasePanel {

    private final ScoreView scoreView;
    private final StopWatch timerView;
    private final RoundPanel board;

    /**
     * Create a new instance of GameScreen
     *
     * @param activity
     */
    public GameScreen(Activity activity) {
        super(activity, true, false);

        // init header
        HeaderView header = new HeaderView(context);
        timerView = header.getTimerView();
        scoreView = header.getScoreView();
        getHeaderLayout().addView(header);

        RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        board = new RoundPanel(context);
        board.setLayoutParams(boardParams);
        board.setListener(new RoundPanel.RoundListener() {

            @Override
            public void onRoundEnd() {
                finishRound();
            }

            @Override
            public void onAnswered(boolean correct) {
                if (correct) {
                    // The reward grows with the panel's round count: rounds 0 to 2 give 10, and 9
                    // gives 13.
                    scoreView.addScore(10 + board.getRounds() / 3);
                } else {
                    // The penalty shrinks slowly with rounds but never gets below 5 in size: 20
                    // rounds give -8, while 60 would give -4 and is clamped to -5.
                    int point = -10 + board.getRounds() / 10;
                    if (point > -5) {
                        point = -5;
                    }
                    scoreView.addScore(point);
                }
            }
        });

        // The title bar's own buttons are hidden, and the refresh button added below restarts the
        // game at any time, even mid-round.
        getTitleBar().setButtonsVisibility(View.GONE);
        IconButton refreshButton = new IconButton(context);
        refreshButton.setSymbol(Symbol.Refresh);
        refreshButton.setSize(DimenUtils.dpToPx(context, 45));
        refreshButton.setForeground(Color.WHITE);
        refreshButton.setBackground(Color.TRANSPARENT);
        refreshButton.setPressedForeground(Color.WHITE);
        refreshButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGame();
            }
        });
        getActionLayout().addView(refreshButton);

        getContentLayout().addView(board);
        // A game starts as soon as the page is built; if the panel is not yet attached, its ticker
        // starts when it is attached.
        resetGame();
    }

    private void resetGame() {
        board.startGame();
        scoreView.setScore(0);
        timerView.start();
    }

    private void finishRound() {
        timerView.stop();
        TestResult result = new TestResult(
                3,
                board.getRounds(),
                board.getCorrect(),
                board.getWrong(),
                scoreView.getScore(),
                timerView.getElapsedTime().getTotalSeconds(),
                Account.getInstance().getId()
        );
        // The comparison runs before saveResult, so the stored best does not yet include this
        // result; because it is a strict comparison, tying the best shows no message.
        String message = scoreView.getScore() > ResultsDatabase.getBestPoint(context, 3) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        ResultsDatabase.saveResult(context, result);
        TestResult.showResultDialog(activity, result.buildSummary(context) + message, getContentLayout());
    }
}
