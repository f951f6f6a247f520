/*
 * TextView that holds an int score and always shows its current value.
 */
package header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import utils.AppSettings;

/**
 * Shows the points of a game.
 */
public class ScoreView extends TextView {

    private int score;

    public ScoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setTextColor(AppSettings.getTextColor());
        setScore(0);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        setText(String.valueOf(score));
    }

    public void addScore(int points) {
        // Goes through setScore so the text updates: a score of 10 followed by addScore(5) shows
        // "15"; negative points lower the score.
        setScore(score + points);
    }
}
