// Stand-in for Firebase Auth's internal error mapping: a backend error text to a failure Status.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

public final class zzaq {
    private zzaq() {}

    /** The failure with the backend's text, or a generic message when the text is blank. */
    public static Status zza(String errorMessage) {
        boolean blank = errorMessage == null || errorMessage.trim().isEmpty();
        return new Status(blank ? "An internal error has occurred." : errorMessage.trim());
    }
}
