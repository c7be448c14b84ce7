/*
 * FollowUpCallback implements this, forwarding success onward and passing failures to an earlier
 * callback.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Hears how an auth API call ended: onSuccess with the response, onFailure with the error text. */
public interface AuthResponseCallback {
    void onSuccess(AuthResponse response);

    void onFailure(String errorMessage);
}
