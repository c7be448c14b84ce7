/*
 * Defers to factory through CachedProvider.of. get casts whatever the cache returns to
 * WorkInitializerProvider, so factory must produce one.
 */
package com.google.android.gms.internal.consent_sdk;

import inject.CachedProvider;
import inject.ValueProvider;

/** Provides the config map, made once by factory and then shared. */
public final class CachedConfigMapProvider implements ObjectProvider {
    private final ValueProvider cached;

    public CachedConfigMapProvider(ObjectProvider factory) {
        cached = CachedProvider.of(factory::get);
    }

    @Override
    public androidx.emoji2.text.WorkInitializerProvider get() {
        return (androidx.emoji2.text.WorkInitializerProvider) cached.get();
    }
}
