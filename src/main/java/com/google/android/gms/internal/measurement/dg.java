package com.google.android.gms.internal.measurement;

public final class dg {
    private dg() {}

    public static int a;

    /** Wraps callable so it runs in the caller's current context. */
    public static f5 a(concurrent.FutureCallable callable) {
        return new f5(of.a(), callable);
    }
}
