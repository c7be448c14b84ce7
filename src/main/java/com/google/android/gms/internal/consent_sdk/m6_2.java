package com.google.android.gms.internal.consent_sdk;

/** A message's schema; nothing reads its default instance, field info or field objects, so none is kept. */
public final class m6_2 {
    m6_2(t5_2 defaultInstance, String info, Object[] objects) {}
}
