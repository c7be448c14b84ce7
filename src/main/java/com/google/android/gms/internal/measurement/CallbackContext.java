/*
 * Runs a callable directly on the calling thread and returns its future, letting any exception
 * propagate to the caller.
 */
package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.ListenableFuture;

/** A captured callback context: call() runs work within it. */
public final class CallbackContext {
    ListenableFuture call(concurrent.FutureCallable work) throws Exception {
        return work.call();
    }
}
