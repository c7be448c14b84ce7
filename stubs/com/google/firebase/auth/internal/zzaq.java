// Stand-in for Firebase Auth's internal error mapping: a backend error text, "CODE" or "CODE : detail", to a Status.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

public final class zzaq {
    /** The status code of a backend error the stand-in has no special code for. */
    static final int INTERNAL_ERROR = 17499;

    private zzaq() {}

    public static Status zza(String errorMessage) {
        if (errorMessage == null || errorMessage.isEmpty()) {
            return new Status(INTERNAL_ERROR, "An internal error has occurred.");
        }
        int separator = errorMessage.indexOf(':');
        String code = (separator < 0 ? errorMessage : errorMessage.substring(0, separator)).trim();
        String detail = separator < 0 ? "" : errorMessage.substring(separator + 1).trim();
        return new Status(INTERNAL_ERROR, detail.isEmpty() ? code : code + ": " + detail);
    }
}
