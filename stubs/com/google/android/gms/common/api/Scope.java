// Stand-in for Play services' Scope: one OAuth scope, named by its URI.
package com.google.android.gms.common.api;

/**
 * There is no equals here, so two Scopes with one URI differ, unlike the SDK.
 */
public final class Scope {
    public final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
