/*
 * Uses one thread and an unbounded queue. Because core threads may time out, the thread ends after
 * 30 idle seconds and a new one starts with the next task.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs the consent SDK's background work, one task at a time, on a thread kept while busy. */
public final class BackgroundExecutor extends ThreadPoolExecutor {
    BackgroundExecutor() {
        super(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}
