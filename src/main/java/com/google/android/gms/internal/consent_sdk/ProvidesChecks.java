/*
 * Guards values returned by provider methods, throwing NullPointerException when one is null and
 * otherwise handing back the same reference unchanged.
 */
package com.google.android.gms.internal.consent_sdk;

public final class ProvidesChecks {
    private ProvidesChecks() {}

    /** Returns reference, which a provider must not give as null. */
    public static <T> T checkNotNullFromProvides(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return reference;
    }
}
