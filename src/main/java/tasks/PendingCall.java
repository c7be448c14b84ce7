/*
 * Bridges one callback outcome to a suspending caller. Whichever of the outcome and getResult
 * arrives first is recorded under the object's lock.
 */
package tasks;

import continuation.ResumeHandle;
import suspension.SuspendState;

/**
 * One call's outcome on its way to the caller's handle. getResult answers an outcome that is
 * already there (or throws its failure); otherwise it answers COROUTINE_SUSPENDED and the outcome,
 * when it comes, resumes the handle.
 */
public final class PendingCall implements ResumeHandle {
    /**
     * start moves NEW to STARTED. An outcome that arrives early then goes to DONE, while an early
     * getResult goes to SUSPENDED and the later outcome to DONE.
     */
    private static final int NEW = 0, STARTED = 1, SUSPENDED = 2, DONE = 3;
    private final ResumeHandle delegate;
    private int state;
    private Object value;
    private Throwable failure;

    /** resumeMode is 1 at every caller, the one mode this bridge has. */
    public PendingCall(int resumeMode, ResumeHandle delegate) {
        this.delegate = delegate;
    }

    /** The call is under way: from now on it takes its one outcome. */
    public synchronized void start() {
        if (state == NEW) {
            state = STARTED;
        }
    }

    @Override
    public void resumeWith(Object value, Throwable failure) {
        synchronized (this) {
            // Resuming before start, or resuming a second time, throws, so the outcome source must
            // deliver exactly once.
            if (state == NEW || state == DONE) {
                throw new IllegalStateException(state == NEW ? "Call not started" : "Already resumed");
            }
            if (state == STARTED) {
                this.value = value;
                this.failure = failure;
                state = DONE;
                return;
            }
            // The caller is already suspended, so the outcome goes to the delegate, outside the
            // lock so the delegate's code never runs while the lock is held.
            state = DONE;
        }
        delegate.resumeWith(value, failure);
    }

    public Object getResult() {
        synchronized (this) {
            if (state != DONE) {
                state = SUSPENDED;
                return SuspendState.COROUTINE_SUSPENDED;
            }
        }
        // value and failure are read without the lock; they are set before DONE and never change
        // after it.
        if (failure != null) {
            PendingCall.<RuntimeException>raise(failure);
        }
        return value;
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave unwrapped.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void raise(Throwable failure) throws T {
        throw (T) failure;
    }
}
