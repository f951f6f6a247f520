// Stand-in for the Google Mobile Ads SDK's ListenableFuture type: the future of a task run by
// BackgroundExecutor.INSTANCE.
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask<Object> {

    TaskFuture(Runnable task) {
        super(task, null);
    }
}
