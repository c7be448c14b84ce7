package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.ListenableFuture;

/** A captured callback context: call() runs work with this context current on the thread. */
public final class cg {
    ListenableFuture call(concurrent.FutureCallable work) throws Exception {
        cg outer = of.current.get();
        of.current.set(this);
        try {
            return work.call();
        } finally {
            of.current.set(outer);
        }
    }
}
