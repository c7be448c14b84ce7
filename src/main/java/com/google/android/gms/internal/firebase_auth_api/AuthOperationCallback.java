/*
 * Receives an operation's result as either the response on success or a Status on failure, unlike
 * AuthResponseCallback, which gets error text.
 */
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

/** An auth operation's outcome: onSuccess with the response, onFailure with the failure status. */
public interface AuthOperationCallback {
    void onFailure(Status status);

    void onSuccess(AuthResponse response);
}
