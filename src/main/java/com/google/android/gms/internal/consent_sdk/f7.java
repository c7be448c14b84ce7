package com.google.android.gms.internal.consent_sdk;

/** Provides the consent core, w_2. */
public interface f7 extends g7 {
}
