package com.google.android.gms.internal.measurement;

/** The pending token fetch of one generation. */
public final class hf extends concurrent.ObservableFuture {
    public final int w;

    public hf(int generation) {
        w = generation;
    }
}
