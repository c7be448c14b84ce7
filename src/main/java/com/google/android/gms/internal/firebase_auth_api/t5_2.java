package com.google.android.gms.internal.firebase_auth_api;

/** Constants compared by identity: C..G are the hashes SHA1, SHA224, SHA256, SHA384 and SHA512. */
public final class t5_2 {
    public static final t5_2 C = new t5_2();
    public static final t5_2 D = new t5_2();
    public static final t5_2 E = new t5_2();
    public static final t5_2 F = new t5_2();
    public static final t5_2 G = new t5_2();

    private t5_2() {}
}
