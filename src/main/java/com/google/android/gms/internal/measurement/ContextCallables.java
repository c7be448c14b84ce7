/*
 * Captures the context when wrap is called, not when the callable runs, so a later call uses the
 * context that was current at wrapping.
 */
package com.google.android.gms.internal.measurement;

public final class ContextCallables {
    private ContextCallables() {}

    /** Wraps callable so it runs in the caller's current context. */
    public static ContextBoundCallable wrap(concurrent.FutureCallable callable) {
        return new ContextBoundCallable(CallbackContexts.current(), callable);
    }
}
