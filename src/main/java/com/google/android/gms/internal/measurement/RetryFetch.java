/*
 * A SimplePool subclass that passes the generation, the fixed code 13 and the owning builder
 * unchanged to the superclass constructor.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.ads.SimplePool;
import com.google.android.gms.internal.consent_sdk.MultiTypeBuilder;

/** The retry after a failed refresh: fetches the token again for the same generation. */
public final class RetryFetch extends SimplePool {
    public RetryFetch(MultiTypeBuilder owner, int generation) {
        super(generation, 13, owner);
    }
}
