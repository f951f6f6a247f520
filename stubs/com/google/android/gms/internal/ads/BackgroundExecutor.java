// Stand-in for the Google Mobile Ads SDK's holder of its background executor: INSTANCE.submit(task) submits
// the task to a pool of daemon threads and returns its future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final Executor executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ads-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public TaskFuture submit(Runnable task) {
        TaskFuture future = new TaskFuture(task);
        executor.execute(future);
        return future;
    }
}
