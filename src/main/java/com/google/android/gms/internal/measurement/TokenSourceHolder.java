/*
 * Running it drops both references; the fields are volatile so other threads see them cleared.
 */
package com.google.android.gms.internal.measurement;

/** Holds the token source and its executor until the refresh future completes. */
public final class TokenSourceHolder implements Runnable {
    public volatile Object source;
    public volatile Object executor;

    @Override
    public void run() {
        source = null;
        executor = null;
    }
}
