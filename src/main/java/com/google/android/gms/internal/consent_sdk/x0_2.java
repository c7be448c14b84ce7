/*
 * Builds on MessageBuilder, seeded with the y0_2 default instance that its package-private
 * constructor receives.
 */
package com.google.android.gms.internal.consent_sdk;

/** The builder of y0_2. */
public final class x0_2 extends MessageBuilder {
    x0_2(y0_2 defaultInstance) {
        super(defaultInstance);
    }
}
