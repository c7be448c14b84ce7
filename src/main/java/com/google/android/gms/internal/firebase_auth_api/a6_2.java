package com.google.android.gms.internal.firebase_auth_api;

/** The parameters of a data-encapsulation scheme, equal when their names are. */
public record a6_2(String name) {
    @Override
    public String toString() {
        return name;
    }
}
