// Stand-in for Play services' GoogleApiClient: only its two callback types, which client builders take.
package com.google.android.gms.common.api;

/**
 * Both callbacks declare no methods here; the SDK's have onConnected and onConnectionFailed.
 */
public abstract class GoogleApiClient {
    /** Told when a client connects or its connection is suspended. */
    public interface ConnectionCallbacks {}

    /** Told when a client fails to connect. */
    public interface OnConnectionFailedListener {}
}
