/*
 * Subclasses answer each generic message operation through the one abstract entry, dynamicMethod,
 * by switching on its method number. Only subclasses can create a message.
 */
package com.google.android.gms.internal.consent_sdk;

/**
 * A message. dynamicMethod(method) is its dispatch, method being the operation number plus one:
 * 1 memoized is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default instance.
 */
public abstract class LiteMessage {
    protected LiteMessage() {}

    static void registerDefaultInstance(Class<?> messageClass, LiteMessage defaultInstance) {}

    protected abstract Object dynamicMethod(int method);
}
