package com.google.android.gms.internal.firebase_auth_api;

/** Named constants compared by identity: C..G are the hashes SHA1, SHA224, SHA256, SHA384 and SHA512. */
public final class t5_2 {
    public static final t5_2 C = new t5_2("SHA1");
    public static final t5_2 D = new t5_2("SHA224");
    public static final t5_2 E = new t5_2("SHA256");
    public static final t5_2 F = new t5_2("SHA384");
    public static final t5_2 G = new t5_2("SHA512");

    private final String name;

    private t5_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
