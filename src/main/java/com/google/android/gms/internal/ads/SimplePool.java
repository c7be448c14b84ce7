/*
 * Keeps released instances in a fixed array used as a stack: d pushes onto the top when there is
 * room, and a pops the top, returning null when empty. The owner constructor leaves capacity 0, so
 * an instance made that way serves only call.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.consent_sdk.MultiTypeBuilder;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A simple object pool: a() acquires the last released instance, d(x) releases one.
 * Made with an owner (kind 13) it is instead the fetch of a token for one generation of that MultiTypeBuilder.
 */
public class SimplePool implements concurrent.FutureCallable {
    private final Object[] pool;
    private int size;
    private int generation;
    private Object owner;

    public SimplePool(int capacity, int variant) {
        pool = new Object[capacity];
    }

    public SimplePool(int generation, int kind, Object owner) {
        this(0, kind);
        this.generation = generation;
        this.owner = owner;
    }

    @Override
    public ListenableFuture call() {
        return ((MultiTypeBuilder) owner).fetchForGeneration(generation);
    }

    public Object a() {
        if (size == 0) {
            return null;
        }
        // Clearing the vacated slot drops the pool's reference to the instance handed out.
        Object instance = pool[--size];
        pool[size] = null;
        return instance;
    }

    public boolean d(Object instance) {
        // Identity is checked across all pooled entries, so releasing the same instance twice
        // throws. Example: with capacity 2 and two entries, a third distinct release returns false
        // and the caller keeps that instance.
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
