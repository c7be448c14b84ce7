package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

/** An auth operation's outcome: zzb with the response, zza with the failure status. */
public interface g0_2 {
    void zza(Status status);

    void zzb(o0 response);
}
