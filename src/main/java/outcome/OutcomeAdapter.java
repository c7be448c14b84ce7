/*
 * Adapts a framework OutcomeReceiver to a ResumeHandle. A result resumes the handle with (result,
 * null), and an error resumes it with (null, error).
 */
package outcome;

import android.os.OutcomeReceiver;

import continuation.ResumeHandle;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands a framework call's outcome to the waiting handle, the first outcome only. */
public final class OutcomeAdapter<R> implements OutcomeReceiver<R, Exception> {
    private final ResumeHandle pending;
    private final AtomicBoolean done = new AtomicBoolean();

    public OutcomeAdapter(ResumeHandle pending) {
        this.pending = pending;
    }

    @Override
    public void onResult(R result) {
        // The flag flips only once, so a second callback of either kind is dropped instead of
        // resuming the handle twice.
        if (done.compareAndSet(false, true)) {
            pending.resumeWith(result, null);
        }
    }

    @Override
    public void onError(Exception error) {
        if (done.compareAndSet(false, true)) {
            pending.resumeWith(null, error);
        }
    }
}
