package header;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import timer.StopWatch;
import utils.DimenUtils;

/**
 * A test's header: the timer on the left and the score on the right.
 */
public class HeaderView extends RelativeLayout {

    private final StopWatch timerView;
    private final ScoreView scoreView;

    public HeaderView(Context context) {
        super(context);
        int pad = DimenUtils.dpToPx(context, 10);
        setPadding(pad, pad / 2, pad, pad / 2);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        timerView = new StopWatch(context);
        LayoutParams timerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerParams.addRule(ALIGN_PARENT_LEFT);
        timerParams.addRule(CENTER_VERTICAL);
        timerView.setLayoutParams(timerParams);
        addView(timerView);

        scoreView = new ScoreView(context);
        LayoutParams scoreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(ALIGN_PARENT_RIGHT);
        scoreParams.addRule(CENTER_VERTICAL);
        scoreView.setLayoutParams(scoreParams);
        addView(scoreView);
    }

    public StopWatch getTimerView() {
        return timerView;
    }

    public ScoreView getScoreView() {
        return scoreView;
    }
}
