package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls its listener on the main thread once every interval, from {@link #start()} until
 * {@link #stop()}.
 */
public class TickTimer {

    public interface TickListener {
        /** @param time milliseconds since start */
        void onTick(long time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 1000;
    private TickListener listener;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, interval);
            if (listener != null) {
                listener.onTick(SystemClock.uptimeMillis() - startTime);
            }
        }
    };

    public void setInterval(int ms) {
        interval = ms;
    }

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
