// Stand-in for the Google Mobile Ads SDK's ListenableFuture type: the future of a task run by bg0.a.
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

public final class xb3 extends FutureTask<Object> {

    xb3(Runnable task) {
        super(task, null);
    }
}
