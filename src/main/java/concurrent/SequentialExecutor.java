/*
 * Tasks run on the delegate but never overlap; each one starts only after the previous one
 * finishes.
 */
package concurrent;

import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;

/** Runs tasks one at a time, in the order given, on the delegate. */
public final class SequentialExecutor implements Executor {
    private final Executor queue;

    public SequentialExecutor(Executor delegate) {
        // Each instance has its own queue, so two SequentialExecutors over one delegate do not
        // order tasks against each other.
        queue = MoreExecutors.newSequentialExecutor(delegate);
    }

    @Override
    public void execute(Runnable task) {
        queue.execute(task);
    }
}
