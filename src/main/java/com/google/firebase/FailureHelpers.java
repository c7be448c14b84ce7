/*
 * Static helpers for failure paths: one throws an unchecked exception, the other only logs.
 */
package com.google.firebase;

import android.util.Log;

/** Shared failure helpers. */
public final class FailureHelpers {
    private FailureHelpers() {}

    /** An argument is out of range: never returns. */
    public static void illegalArgument() {
        // The void return type means the compiler does not know this throws, so callers still end
        // their own branch.
        throw new IllegalArgumentException();
    }

    /** A parse failure that is not rethrown: it is logged and the caller yields null. */
    public static void logParseFailure(Throwable e) {
        // The throwable's stack trace is logged at warning level under the tag "FailureHelpers".
        Log.w("FailureHelpers", "parse failed", e);
    }
}
