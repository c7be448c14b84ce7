package com.google.android.gms.internal.measurement;

/** Holds the token source and its executor until the refresh future completes. */
public final class ed implements Runnable {
    public volatile Object b;
    public volatile Object c;

    @Override
    public void run() {
        b = null;
        c = null;
    }
}
