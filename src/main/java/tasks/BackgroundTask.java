package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Runs work on a worker thread and hands its result to the main thread. */
public class BackgroundTask {

    public interface BackgroundWork<T> {
        T call();
    }

    public interface ResultHandler<T> {
        void onResult(T result);
    }

    /** If the work throws, the error is logged and the handler still gets null. */
    public <T> void execute(final BackgroundWork<T> work, final ResultHandler<T> handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = work.call();
                } catch (RuntimeException e) {
                    Log.e("BackgroundTask", "work failed", e);
                }
                final T value = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) handler.onResult(value);
                    }
                });
            }
        }).start();
    }
}
