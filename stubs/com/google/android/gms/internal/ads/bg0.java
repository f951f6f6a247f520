// Stand-in for the Google Mobile Ads SDK's holder of its background executor: a.O(task) submits the task
// to a pool of daemon threads and returns its future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class bg0 {

    public static final bg0 a = new bg0();

    private final Executor executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ads-background");
        thread.setDaemon(true);
        return thread;
    });

    private bg0() {
    }

    public xb3 O(Runnable task) {
        xb3 future = new xb3(task);
        executor.execute(future);
        return future;
    }
}
