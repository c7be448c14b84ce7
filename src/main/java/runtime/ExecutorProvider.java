/*
 * Each get builds a fresh single-thread executor. Its threads are named and log uncaught task
 * failures under the transport tag.
 */
package runtime;

import android.util.Log;
import inject.ValueProvider;
import java.util.concurrent.Executors;

/** Provides the transport's background executor, a single thread that logs the failures of its tasks. */
public final class ExecutorProvider implements ValueProvider {
    public static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private ExecutorProvider() {}

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "transport-background");
            // Failures of tasks passed to execute reach this handler, and the executor then
            // replaces the dead thread.
            thread.setUncaughtExceptionHandler((t, e) -> Log.e(Transport.TAG, "Background task failed", e));
            return thread;
        });
    }
}
