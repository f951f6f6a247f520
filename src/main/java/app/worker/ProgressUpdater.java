/*
 * Declares an asynchronous call that publishes progress Data for the work with the given UUID.
 */
package app.worker;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ProgressUpdater {
    ListenableFuture<Void> updateProgress(Context context, UUID id, Data data);
}
