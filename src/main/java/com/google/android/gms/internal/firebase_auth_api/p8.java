package com.google.android.gms.internal.firebase_auth_api;

/** Encodings of a NIST curve point. */
public enum p8 {
    UNCOMPRESSED, COMPRESSED, DO_NOT_USE_CRUNCHY_UNCOMPRESSED
}
