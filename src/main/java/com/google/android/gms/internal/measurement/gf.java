package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.consent_sdk.x_2;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** One caller's refreshed token, of one generation of owner. */
public final class gf extends concurrent.ObservableFuture {
    private final x_2 owner;
    private final int generation;

    public gf(x_2 owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }

    /** Cancelling ends the generation if still current: later refreshes start the next one and its pending fetch is cancelled. */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!super.cancel(mayInterruptIfRunning)) {
            return false;
        }
        AtomicLong counter = (AtomicLong) owner.b;
        long packed;
        do {
            packed = counter.get();
            if ((int) (packed >>> 32) != generation) {
                return true;
            }
        } while (!counter.compareAndSet(packed, packed & 0xFFFFFFFFL | packed << 32));
        hf pending = (hf) ((AtomicReference<?>) owner.c).get();
        if (pending != null && pending.w <= generation) {
            pending.cancel(mayInterruptIfRunning);
        }
        return true;
    }
}
