/*
 * The first run hands off to its TaskRunnable, and later runs find the field cleared.
 */
package concurrent;

/** A future completed by the task it runs once. */
public final class TaskFuture extends ChainedFuture implements Runnable {
    public volatile TaskRunnable task;

    @Override
    public void run() {
        TaskRunnable pending = task;
        if (pending != null) {
            // The field is cleared before the task runs, so a second run does nothing and the task
            // can be collected.
            task = null;
            pending.run();
        }
    }
}
