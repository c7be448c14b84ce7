package com.google.android.gms.internal.consent_sdk;

/** The consent core's scoped services. */
public final class ScopedServices {
}
