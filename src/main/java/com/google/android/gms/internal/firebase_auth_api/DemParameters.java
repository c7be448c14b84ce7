/*
 * Record equality comes from name alone, and toString prints just that name.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** The parameters of a data-encapsulation scheme, equal when their names are. */
public record DemParameters(String name) {
    @Override
    public String toString() {
        return name;
    }
}
