package com.google.firebase;

import android.util.Log;

/** Shared failure helpers. */
public final class c_2 {
    private c_2() {}

    /** An argument is out of range: never returns. */
    public static void p() {
        throw new IllegalArgumentException();
    }

    /** A parse failure that is not rethrown: it is logged and the caller yields null. */
    public static void i(Throwable e) {
        Log.w("c_2", "parse failed", e);
    }
}
