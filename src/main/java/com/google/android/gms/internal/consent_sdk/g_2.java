package com.google.android.gms.internal.consent_sdk;

/** Provides the config map, made once by factory and then shared. */
public final class g_2 implements g7 {
    private final g7 factory;
    private volatile androidx.emoji2.text.x_2 instance;

    public g_2(g7 factory) {
        this.factory = factory;
    }

    @Override
    public androidx.emoji2.text.x_2 zzb() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = (androidx.emoji2.text.x_2) factory.zzb();
                }
            }
        }
        return instance;
    }
}
