package com.google.android.gms.internal.firebase_auth_api;

/** An auth API response. */
public interface AuthResponse {
}
