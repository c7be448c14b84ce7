/*
 * SHA-256 is the only hash listed for ECIES key derivation.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Hashes for the ECIES key derivation. */
public enum EciesHashType {
    SHA256
}
