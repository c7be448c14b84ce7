/*
 * Keeps its client in an untyped public Object field, which stays null until it is assigned.
 */
package com.google.android.gms.internal.firebase_auth_api;

/** The auth API service. */
public class AuthApiService {
    public Object client;
}
