package com.google.android.gms.internal.consent_sdk;

/**
 * A message. f(method) is its dispatch, method being the operation number plus one:
 * 1 memoized is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default instance.
 */
public abstract class t5_2 {
    protected t5_2() {}

    static void l(Class<?> messageClass, t5_2 defaultInstance) {}

    protected abstract Object f(int method);
}
