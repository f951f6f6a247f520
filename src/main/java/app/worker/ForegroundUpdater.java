/*
 * Declares an asynchronous call that applies WorkManager ForegroundInfo to the work with the given
 * UUID.
 */
package app.worker;

import android.content.Context;

import androidx.work.ForegroundInfo;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ForegroundUpdater {
    ListenableFuture<Void> updateForeground(Context context, UUID id, ForegroundInfo foregroundInfo);
}
