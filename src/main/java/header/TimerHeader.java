/*
 * Generic header row that puts a StopWatch at the left edge and a counter view supplied by the
 * caller at the right, both vertically centred. Subclasses fix the counter's type and expose it
 * with a typed getter.
 */
package header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import timer.StopWatch;
import utils.DimenUtils;

/**
 * A test's header: the timer on the left and a counter view on the right.
 */
public class TimerHeader<V extends View> extends RelativeLayout {

    private final StopWatch timerView;
    protected final V counterView;

    protected TimerHeader(Context context, V counterView) {
        super(context);
        int pad = DimenUtils.dpToPx(context, 10);
        // Vertical padding is half the horizontal: 10 dp at the sides, 5 dp above and below.
        setPadding(pad, pad / 2, pad, pad / 2);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        timerView = new StopWatch(context);
        addAtSide(timerView, ALIGN_PARENT_LEFT);
        this.counterView = counterView;
        addAtSide(counterView, ALIGN_PARENT_RIGHT);
    }

    private void addAtSide(View view, int side) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(side);
        // Both sides centre vertically, so the timer and the counter line up when their heights
        // differ.
        params.addRule(CENTER_VERTICAL);
        view.setLayoutParams(params);
        addView(view);
    }

    public StopWatch getTimerView() {
        return timerView;
    }
}
