package com.google.android.gms.internal.firebase_auth_api;

/** Reports the follow-up request: success to callback, failure through previous. */
public final class i9 implements c1_2 {
    private final g0_2 callback;
    private final c1_2 previous;

    public i9(v9 service, g0_2 callback, c1_2 previous) {
        this.callback = callback;
        this.previous = previous;
    }

    @Override
    public void i(o0 response) {
        callback.zzb(response);
    }

    @Override
    public void zza(String errorMessage) {
        previous.zza(errorMessage);
    }
}
