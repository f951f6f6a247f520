/*
 * Wraps task.execute between setting and clearing the task's running thread. The finally block
 * clears it even when execute throws, so no stale thread stays recorded.
 */
package ads.error;

/**
 * The runnable that runs an InterruptibleTask on the background executor; while execute runs, the task
 * records the worker thread.
 */
final class CancelRunnable implements Runnable {
    private final InterruptibleTask task;

    CancelRunnable(InterruptibleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        InterruptibleTask.setRunningThread(task, Thread.currentThread());
        try {
            task.execute();
        } finally {
            InterruptibleTask.setRunningThread(task, null);
        }
    }
}
