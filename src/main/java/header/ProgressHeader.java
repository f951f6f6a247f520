/*
 * TimerHeader with a CountView on the right; the type parameter lets getCountView return the
 * counter without a cast.
 */
package header;

import android.content.Context;

/**
 * A test's header: the timer on the left and the question counter on the right.
 */
public class ProgressHeader extends TimerHeader<CountView> {

    public ProgressHeader(Context context) {
        super(context, new CountView(context));
    }

    public CountView getCountView() {
        return counterView;
    }
}
