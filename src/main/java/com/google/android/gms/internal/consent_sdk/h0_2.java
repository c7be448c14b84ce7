package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

/** The process-wide UI-thread handler and background executor. */
public final class h0_2 {
    private h0_2() {}

    public static final Handler a = new Handler(Looper.getMainLooper());
    public static final g0_2 b = new g0_2();
}
