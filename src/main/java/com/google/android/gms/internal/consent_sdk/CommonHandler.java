package com.google.android.gms.internal.consent_sdk;

/** The common handler of the consent core. */
public final class CommonHandler {
}
