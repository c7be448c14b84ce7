package com.google.android.gms.internal.firebase_auth_api;

/** A response carrying the value the follow-up request sends on. */
public class c2 implements o0 {
    public String b;
}
