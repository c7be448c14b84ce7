/*
 * Completes its TaskFuture from whatever future the FutureCallable returns.
 */
package concurrent;

import com.google.common.base.Preconditions;

/** Runs an async callable for its TaskFuture, which then mirrors the callable's future. */
public final class TaskRunnable implements Runnable {
    private final TaskFuture owner;
    private final FutureCallable callable;

    public TaskRunnable(TaskFuture owner, FutureCallable callable) {
        this.owner = owner;
        this.callable = callable;
    }

    @Override
    public void run() {
        // If the owner is already done, for example cancelled before it ran, the callable is never
        // invoked.
        if (owner.isDone()) {
            return;
        }
        try {
            // A null future becomes a NullPointerException, which the catch below turns into the
            // owner's failure.
            owner.setFuture(Preconditions.checkNotNull(callable.call(), "callable returned null"));
        } catch (Throwable e) {
            // Any throwable from call, errors included, fails the owner instead of escaping to the
            // executor.
            owner.setException(e);
        }
    }
}
