package com.google.android.gms.internal.consent_sdk;

public final class j0_2 {
    private j0_2() {}

    /** Returns reference, which a provider must not give as null. */
    public static <T> T c(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return reference;
    }
}
