/*
 * Checks the instance once, at construction, with checkNotNullFromProvides, then returns that same
 * instance on every get.
 */
package com.google.android.gms.internal.consent_sdk;

/** Provides an instance bound up front. */
public final class BoundProvider implements ObjectProvider {
    private final Object instance;

    public BoundProvider(Object instance) {
        this.instance = ProvidesChecks.checkNotNullFromProvides(instance);
    }

    @Override
    public Object get() {
        return instance;
    }
}
