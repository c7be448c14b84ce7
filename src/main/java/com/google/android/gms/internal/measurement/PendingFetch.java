/*
 * An ObservableFuture tagged with a generation number, which RefreshFuture.cancel compares before
 * cancelling it.
 */
package com.google.android.gms.internal.measurement;

/** The pending token fetch of one generation. */
public final class PendingFetch extends concurrent.ObservableFuture {
    public final int generation;

    public PendingFetch(int generation) {
        this.generation = generation;
    }
}
