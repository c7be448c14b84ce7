/*
 * Runs each command synchronously, so any exception it throws reaches whoever called execute.
 */
package androidx.credentials;

import java.util.concurrent.Executor;

/** Variant 0: runs each command at once on the calling thread. */
public final class DirectExecutor implements Executor {
    public DirectExecutor(int variant) {}

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
