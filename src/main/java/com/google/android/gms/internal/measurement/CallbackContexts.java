/*
 * Each call builds a fresh CallbackContext, so nothing is cached or shared between calls.
 */
package com.google.android.gms.internal.measurement;

public final class CallbackContexts {
    private CallbackContexts() {}

    /** Captures the current callback context. */
    public static CallbackContext current() {
        return new CallbackContext();
    }
}
