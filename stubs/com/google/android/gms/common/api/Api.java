// Stand-in for Play services' Api: only the marker of connected clients is used here.
package com.google.android.gms.common.api;

public final class Api {
    private Api() {}

    /** A connected API client that remote calls are made on. */
    public interface AnyClient {}
}
