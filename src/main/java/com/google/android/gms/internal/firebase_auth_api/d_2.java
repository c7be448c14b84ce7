package com.google.android.gms.internal.firebase_auth_api;

/** An immutable byte string. */
public final class d_2 {
    private final byte[] bytes;

    public d_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
