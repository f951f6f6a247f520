package header;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import timer.StopWatch;
import utils.DimenUtils;

/**
 * A test's header: the timer on the left and the question counter on the right.
 */
public class ProgressHeader extends RelativeLayout {

    private final StopWatch timerView;
    private final CountView countView;

    public ProgressHeader(Context context) {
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

        countView = new CountView(context);
        LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.addRule(ALIGN_PARENT_RIGHT);
        countParams.addRule(CENTER_VERTICAL);
        countView.setLayoutParams(countParams);
        addView(countView);
    }

    public StopWatch getTimerView() {
        return timerView;
    }

    public CountView getCountView() {
        return countView;
    }
}
