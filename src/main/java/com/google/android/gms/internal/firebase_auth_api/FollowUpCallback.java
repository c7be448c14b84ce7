/*
 * Bridges a follow-up request's outcome. A success goes unchanged to the AuthOperationCallback,
 * while error text is forwarded to the earlier AuthResponseCallback and is not converted into a
 * Status here.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Reports the follow-up request: success to callback, failure through previous. */
public final class FollowUpCallback implements AuthResponseCallback {
    private final AuthOperationCallback callback;
    private final AuthResponseCallback previous;

    public FollowUpCallback(AuthApiService service, AuthOperationCallback callback, AuthResponseCallback previous) {
        this.callback = callback;
        this.previous = previous;
    }

    @Override
    public void onSuccess(AuthResponse response) {
        callback.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMessage) {
        previous.onFailure(errorMessage);
    }
}
