// Stand-in for Firebase Auth's internal error mapping: a backend error text to a failure Status.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

public final class zzaq {
    /** The code of a backend error the stand-in has no code of its own for. */
    static final int INTERNAL_ERROR = 17499;

    private zzaq() {}

    public static Status zza(String errorMessage) {
        boolean blank = errorMessage == null || errorMessage.trim().isEmpty();
        return new Status(INTERNAL_ERROR, blank ? "An internal error has occurred." : errorMessage.trim());
    }
}
