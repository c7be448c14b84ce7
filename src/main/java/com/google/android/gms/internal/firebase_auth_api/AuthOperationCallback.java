package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

/** An auth operation's outcome: zzb with the response, zza with the failure status. */
public interface AuthOperationCallback {
    void zza(Status status);

    void zzb(AuthResponse response);
}
