/*
 * Subclasses reach their starting default instance through the protected final field, set once by
 * the constructor.
 */
package com.google.android.gms.internal.consent_sdk;

/** Builds a message, keeping the default instance it started from. */
public abstract class MessageBuilder {
    protected final LiteMessage defaultInstance;

    protected MessageBuilder(LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
