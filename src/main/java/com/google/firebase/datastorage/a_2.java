package com.google.firebase.datastorage;

/** The storage's closure: the JavaDataStorage it captured. */
public final class a_2 {
    public final JavaDataStorage b;

    public a_2(JavaDataStorage b) {
        this.b = b;
    }
}
