package com.google.android.gms.internal.consent_sdk;

import inject.CachedProvider;
import inject.ValueProvider;

/** Provides the config map, made once by factory and then shared. */
public final class g_2 implements g7 {
    private final ValueProvider cached;

    public g_2(g7 factory) {
        cached = CachedProvider.of(factory::zzb);
    }

    @Override
    public androidx.emoji2.text.WorkInitializerProvider zzb() {
        return (androidx.emoji2.text.WorkInitializerProvider) cached.get();
    }
}
