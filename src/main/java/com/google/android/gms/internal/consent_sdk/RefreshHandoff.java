/*
 * Runs once a source future is done. It clears owner's d slot only if that slot still holds this
 * source, so a chain stored there later is not dropped. Then it passes source to target through
 * setFuture.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.atomic.AtomicReference;

/** Kind 2: once source is done, ends it as owner's pending chain and passes its outcome to target. */
public final class RefreshHandoff implements Runnable {
    private final MultiTypeBuilder owner;
    private final ListenableFuture<?> source;
    private final concurrent.ObservableFuture target;

    public RefreshHandoff(int kind, Object owner, Object source, Object target) {
        this.owner = (MultiTypeBuilder) owner;
        this.source = (ListenableFuture<?>) source;
        this.target = (concurrent.ObservableFuture) target;
    }

    @Override
    public void run() {
        ((AtomicReference) owner.d).compareAndSet(source, null);
        target.setFuture(source);
    }
}
