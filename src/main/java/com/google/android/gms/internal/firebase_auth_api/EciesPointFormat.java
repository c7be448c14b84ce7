/*
 * The compressed encoding is the only point format offered.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Encodings of a NIST curve point. */
public enum EciesPointFormat {
    COMPRESSED
}
