package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.ListenableFuture;

/** Runs a callable in the context that was current when it was wrapped. */
public final class f5 implements concurrent.FutureCallable {
    private final cg context;
    private final concurrent.FutureCallable callable;

    f5(cg context, concurrent.FutureCallable callable) {
        this.context = context;
        this.callable = callable;
    }

    @Override
    public ListenableFuture call() throws Exception {
        return context.call(callable);
    }
}
