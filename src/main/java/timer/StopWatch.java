package timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import account.Account;
import utils.AppSettings;

/**
 * Shows the time since {@link #start()} as m:ss, updated every second until {@link #stop()}.
 */
public class StopWatch extends TextView {

    /** A measured duration. */
    public static class ElapsedTime {
        private final long millis;

        ElapsedTime(long millis) {
            this.millis = millis;
        }

        /** The whole duration in seconds. */
        public long getTotalSeconds() {
            return millis / 1000;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private long elapsed;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (running) {
                handler.postDelayed(this, 1000 - elapsed % 1000);
            }
        }
    };

    public StopWatch(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setTextColor(AppSettings.getTextColor());
        update();
    }

    /** Starts counting afresh from zero. */
    public void start() {
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        elapsed = 0;
        running = true;
        tick.run();
    }

    /** Freezes the count; the elapsed time stays readable. */
    public void stop() {
        update();
        running = false;
        handler.removeCallbacks(tick);
    }

    public ElapsedTime getElapsedTime() {
        update();
        return new ElapsedTime(elapsed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Off screen nothing is shown, so the updates pause; the count itself goes on.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void update() {
        if (running) {
            elapsed = SystemClock.uptimeMillis() - startTime;
        }
        setText(Account.fromSeconds(elapsed / 1000));
    }
}
