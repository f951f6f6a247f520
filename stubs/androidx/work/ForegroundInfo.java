// Stand-in for androidx.work.ForegroundInfo (WorkManager): used only as a type by
// app.worker.ForegroundUpdater.
package androidx.work;

public final class ForegroundInfo {
}
