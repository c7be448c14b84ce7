/*
 * Pairs a captured CallbackContext with a callable. Calling it delegates to the context, which
 * runs the callable and returns its future, so any exception from the callable surfaces here
 * unchanged.
 */
package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.ListenableFuture;

/** Runs a callable in the context that was current when it was wrapped. */
public final class ContextBoundCallable implements concurrent.FutureCallable {
    private final CallbackContext context;
    private final concurrent.FutureCallable callable;

    ContextBoundCallable(CallbackContext context, concurrent.FutureCallable callable) {
        this.context = context;
        this.callable = callable;
    }

    @Override
    public ListenableFuture call() throws Exception {
        return context.call(callable);
    }
}
