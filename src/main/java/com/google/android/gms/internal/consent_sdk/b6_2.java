package com.google.android.gms.internal.consent_sdk;

/** Provides an instance bound up front. */
public final class b6_2 implements g7 {
    private final Object instance;

    public b6_2(Object instance) {
        this.instance = j0_2.c(instance);
    }

    @Override
    public Object zzb() {
        return instance;
    }
}
