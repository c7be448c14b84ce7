package androidx.credentials;

import java.util.concurrent.Executor;

/** Variant 0: runs each command at once on the calling thread. */
public final class b_2 implements Executor {
    public b_2(int variant) {}

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
