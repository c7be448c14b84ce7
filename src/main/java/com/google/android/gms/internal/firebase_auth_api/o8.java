package com.google.android.gms.internal.firebase_auth_api;

/** Elliptic curve types. */
public enum o8 {
    NIST_P256, CURVE25519;

    public static final o8 e = CURVE25519;
}
