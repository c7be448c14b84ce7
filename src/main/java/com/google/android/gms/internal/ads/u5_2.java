package com.google.android.gms.internal.ads;

/** A simple object pool: a() acquires the last released instance, d(x) releases one. */
public class u5_2 {
    private final Object[] pool;
    private int size;

    public u5_2(int capacity, int variant) {
        pool = new Object[capacity];
    }

    public Object a() {
        if (size == 0) {
            return null;
        }
        Object instance = pool[--size];
        pool[size] = null;
        return instance;
    }

    public boolean d(Object instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < pool.length) {
            pool[size++] = instance;
            return true;
        }
        return false;
    }
}
