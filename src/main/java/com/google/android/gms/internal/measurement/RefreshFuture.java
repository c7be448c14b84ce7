/*
 * Tracks one caller's refresh for one generation of owner. Only cancel does extra work: it retires
 * that generation and cancels any pending fetch from that generation or an earlier one.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.consent_sdk.MultiTypeBuilder;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** One caller's refreshed token, of one generation of owner. */
public final class RefreshFuture extends concurrent.ObservableFuture {
    private final MultiTypeBuilder owner;
    private final int generation;

    public RefreshFuture(MultiTypeBuilder owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }

    /** Cancelling ends the generation if still current: later refreshes start the next one and its pending fetch is cancelled. */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // If this future could not be cancelled, owner's counter and pending fetch are left
        // untouched.
        if (!super.cancel(mayInterruptIfRunning)) {
            return false;
        }
        // The high 32 bits hold the current generation. The swap copies the low half into the high
        // half and keeps the low half, so high 3 with low 4 becomes high 4 with low 4.
        AtomicLong counter = (AtomicLong) owner.b;
        long packed;
        do {
            packed = counter.get();
            if ((int) (packed >>> 32) != generation) {
                return true;
            }
        } while (!counter.compareAndSet(packed, packed & 0xFFFFFFFFL | packed << 32));
        PendingFetch pending = (PendingFetch) ((AtomicReference<?>) owner.c).get();
        // A fetch from a newer generation is left running.
        if (pending != null && pending.generation <= generation) {
            pending.cancel(mayInterruptIfRunning);
        }
        return true;
    }
}
