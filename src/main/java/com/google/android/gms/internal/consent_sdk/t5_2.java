package com.google.android.gms.internal.consent_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A message. f(method) is its dispatch, method being the operation number plus one:
 * 1 memoized is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default instance.
 */
public abstract class t5_2 {
    private static final Map<Class<?>, t5_2> defaults = new ConcurrentHashMap<>();

    protected t5_2() {}

    static void l(Class<?> messageClass, t5_2 defaultInstance) {
        defaults.put(messageClass, defaultInstance);
    }

    protected abstract Object f(int method);
}
