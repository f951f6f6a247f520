// Stand-in for androidx.work.Data (WorkManager): used only as a type by app.worker.ProgressUpdater.
package androidx.work;

public final class Data {
}
