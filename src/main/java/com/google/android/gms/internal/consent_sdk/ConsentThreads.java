/*
 * Creates both on class load. The handler posts to the main looper, and the single background
 * executor is shared by every caller.
 */
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

/** The process-wide UI-thread handler and background executor. */
public final class ConsentThreads {
    private ConsentThreads() {}

    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    public static final BackgroundExecutor BACKGROUND_EXECUTOR = new BackgroundExecutor();
}
