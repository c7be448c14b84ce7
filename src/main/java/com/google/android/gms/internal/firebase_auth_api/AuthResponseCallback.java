package com.google.android.gms.internal.firebase_auth_api;

/** Hears how an auth API call ended: i on success, zza with the error text on failure. */
public interface AuthResponseCallback {
    void i(AuthResponse response);

    void zza(String errorMessage);
}
