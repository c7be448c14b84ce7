package com.google.android.gms.internal.firebase_auth_api;

/** The auth API service; b is its client. */
public class v9 {
    public Object b;
}
