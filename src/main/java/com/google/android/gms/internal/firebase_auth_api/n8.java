package com.google.android.gms.internal.firebase_auth_api;

/** Hashes for the ECIES key derivation. */
public enum n8 {
    SHA1, SHA224, SHA256, SHA384, SHA512
}
