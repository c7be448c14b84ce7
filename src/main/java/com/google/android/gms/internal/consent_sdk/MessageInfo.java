/*
 * Its package-private constructor means only code in this package creates one.
 */
package com.google.android.gms.internal.consent_sdk;

/** A message's schema; nothing reads its default instance, field info or field objects, so none is kept. */
public final class MessageInfo {
    MessageInfo(LiteMessage defaultInstance, String info, Object[] objects) {}
}
