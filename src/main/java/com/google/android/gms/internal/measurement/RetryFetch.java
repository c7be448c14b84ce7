package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.consent_sdk.x_2;

/** The retry after a failed refresh: fetches the token again for the same generation. */
public final class RetryFetch extends u5_2 {
    public RetryFetch(x_2 owner, int generation) {
        super(generation, 13, owner);
    }
}
