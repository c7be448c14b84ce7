/*
 * Hands out an object through a single get method, with no arguments and no checked exceptions.
 */
package com.google.android.gms.internal.consent_sdk;

/** Provides an instance. */
public interface ObjectProvider {
    Object get();
}
