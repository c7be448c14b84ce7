/*
 * Sends a follow-up request and reports how it ended to the given response callback.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Sends an auth request and reports to callback. */
public interface AuthApiClient {
    void send(FollowUpRequest request, AuthResponseCallback callback);
}
