/*
 * An AsyncFunction that answers any failure with the future returned by context.call(function), so
 * a failed step can be followed by another run of the same work.
 */
package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

/** Kind 4: the fallback that runs function in context once the previous refresh failed. */
public final class RetryFallback implements AsyncFunction<Throwable, Object> {
    private final CallbackContext context;
    private final concurrent.FutureCallable function;

    public RetryFallback(int kind, Object context, Object function) {
        // Both arguments arrive untyped and are cast here, so a wrong type fails at construction
        // with ClassCastException, not at apply.
        this.context = (CallbackContext) context;
        this.function = (concurrent.FutureCallable) function;
    }

    @Override
    public ListenableFuture<Object> apply(Throwable failure) throws Exception {
        // The failure is never inspected: every throwable handed in leads to the same call.
        return context.call(function);
    }
}
