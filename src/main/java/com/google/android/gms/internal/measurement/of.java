package com.google.android.gms.internal.measurement;

public final class of {
    private of() {}

    static final ThreadLocal<cg> current = new ThreadLocal<>();

    /** The context current on this thread, or a new root context. */
    public static cg a() {
        cg context = current.get();
        return context != null ? context : new cg();
    }
}
