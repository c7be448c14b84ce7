/*
 * Holds one JavaDataStorage reference, which is set once at construction.
 */
package com.google.firebase.datastorage;

/** The storage's closure: the JavaDataStorage it captured. */
public final class StorageClosure {
    public final JavaDataStorage storage;

    public StorageClosure(JavaDataStorage storage) {
        this.storage = storage;
    }
}
