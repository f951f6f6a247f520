// Stand-in for androidx.work.ForegroundInfo (WorkManager), under the package its only user
// app.worker.ForegroundUpdater names: used only as a type.
package app.worker;

public final class ForegroundInfo {
}
