/*
 * TimerHeader with a ScoreView on the right; the type parameter lets getScoreView return the
 * counter without a cast.
 */
package header;

import android.content.Context;

/**
 * A test's header: the timer on the left and the score on the right.
 */
public class HeaderView extends TimerHeader<ScoreView> {

    public HeaderView(Context context) {
        super(context, new ScoreView(context));
    }

    public ScoreView getScoreView() {
        return counterView;
    }
}
