/*
 * Raises a checked GeneralSecurityException from methods that do not declare it, by passing it
 * through PendingCall.raise with an unchecked type argument.
 */
package com.facebook.appevents;

import java.security.GeneralSecurityException;
import tasks.PendingCall;

public final class SecurityFailures {
    private SecurityFailures() {}

    /** Throws GeneralSecurityException(message), though the signature declares none. */
    public static void raise(String message) {
        PendingCall.<RuntimeException>raise(new GeneralSecurityException(message));
    }
}
