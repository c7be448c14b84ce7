/*
 * Offers two curve choices for ECIES parameters: NIST P-256 and Curve25519.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** Elliptic curve types. */
public enum EciesCurveType {
    NIST_P256, CURVE25519
}
