package com.google.android.gms.internal.firebase_auth_api;

/** Hears how an auth API call ended: i on success, zza with the error text on failure. */
public interface c1_2 {
    void i(o0 response);

    void zza(String errorMessage);
}
