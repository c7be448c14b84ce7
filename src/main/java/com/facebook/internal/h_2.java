package com.facebook.internal;

import android.util.Log;

/** Logs problems without throwing. */
public final class h_2 {
    private h_2() {}

    public static void a(String message) {
        Log.w("Provides", message);
    }
}
