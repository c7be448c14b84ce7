package com.google.android.gms.internal.consent_sdk;

/** Builds a message, keeping the default instance it started from. */
public abstract class s5_2 {
    protected final t5_2 a;

    protected s5_2(t5_2 defaultInstance) {
        a = defaultInstance;
    }
}
