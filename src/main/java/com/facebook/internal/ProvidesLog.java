/*
 * Sends warnings to the platform log under the tag Provides.
 */
package com.facebook.internal;

import android.util.Log;

/** Logs problems without throwing. */
public final class ProvidesLog {
    private ProvidesLog() {}

    public static void warn(String message) {
        Log.w("Provides", message);
    }
}
