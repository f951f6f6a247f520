/*
 * TextView that shows a question position and a total, keeping only the position as state.
 */
package header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import utils.AppSettings;

/**
 * Shows the position in a test as "current / total".
 */
public class CountView extends TextView {

    private int count;

    public CountView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setTextColor(AppSettings.getTextColor());
        setCount(0, 0);
    }

    /** The current position, counted from 1. */
    public int getCount() {
        return count;
    }

    public void setCount(int current, int total) {
        count = current;
        // setCount(3, 10) shows "3 / 10". The total is shown but not stored, so it cannot be read
        // back.
        setText(current + " / " + total);
    }
}
