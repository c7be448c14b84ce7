package com.google.android.gms.internal.consent_sdk;

/** A message's schema: its default instance, the field info and the field objects, kept as given. */
public final class m6_2 {
    final t5_2 a;
    final String b;
    final Object[] c;

    m6_2(t5_2 defaultInstance, String info, Object[] objects) {
        a = defaultInstance;
        b = info;
        c = objects;
    }
}
