/*
 * Its only state is the mutable public field b, which stays null until it is set.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** A response carrying the value the follow-up request sends on. */
public class ChainResponse implements AuthResponse {
    public String b;
}
