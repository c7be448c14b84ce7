package com.google.android.gms.internal.firebase_auth_api;

/** Sends an auth request and reports to callback. */
public interface p0_2 {
    void a(u1_2 request, c1_2 callback);
}
