package com.google.android.gms.internal.firebase_auth_api;

/** A follow-up auth request: four values from the caller, one from the previous response. */
public record FollowUpRequest(String a, String b, String c, String d, String fromResponse, int kind) {
}
