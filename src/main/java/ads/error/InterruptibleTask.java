/*
 * Base for background work whose running thread is kept in a volatile field, so writes from one
 * thread are seen by others.
 */
package ads.error;

import com.google.android.gms.internal.ads.BackgroundExecutor;
import com.google.android.gms.internal.ads.TaskFuture;

public abstract class InterruptibleTask {
    private volatile Thread runningThread;
    private final Runnable cancelRunnable = new CancelRunnable(this);

    static void setRunningThread(InterruptibleTask task, Thread thread) {
        task.runningThread = thread;
    }

    public abstract void execute();

    public TaskFuture getFuture() {
        // Each call submits the same per-task cancel runnable and returns a new future for it.
        return BackgroundExecutor.INSTANCE.submit(cancelRunnable);
    }
}
