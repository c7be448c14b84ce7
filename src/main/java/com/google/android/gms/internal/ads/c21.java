package com.google.android.gms.internal.ads;

import common.VoidValue;
import continuation.ResumeHandle;
import tasks.Scopes;

/** Variant 2: runMeasurementBlock's block, made with the controller and no request. */
public final class c21 implements Scopes.Block {
    public c21(Object captured, ResumeHandle completion, int variant) {
        if (variant != 2) {
            throw new IllegalArgumentException("Unknown variant " + variant);
        }
    }

    /** No request reaches the block, so it has no source to register and completes at once. */
    @Override
    public Object invoke(Object scope, ResumeHandle cont) {
        return VoidValue.INSTANCE;
    }
}
