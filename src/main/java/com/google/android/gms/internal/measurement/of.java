package com.google.android.gms.internal.measurement;

public final class of {
    private of() {}

    /** Captures the current callback context. */
    public static cg a() {
        return new cg();
    }
}
