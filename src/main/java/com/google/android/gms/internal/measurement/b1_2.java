package com.google.android.gms.internal.measurement;

import com.google.common.base.Preconditions;

public final class b1_2 {
    private b1_2() {}

    /** Throws IllegalArgumentException with the %s-filled message unless expression holds. */
    public static void d(boolean expression, String message, Object... args) {
        Preconditions.checkArgument(expression, message, args);
    }
}
