package com.facebook.appevents;

import java.security.GeneralSecurityException;
import tasks.PendingCall;

public final class b_2 {
    private b_2() {}

    /** Throws GeneralSecurityException(message), though the signature declares none. */
    public static void n(String message) {
        PendingCall.<RuntimeException>raise(new GeneralSecurityException(message));
    }
}
