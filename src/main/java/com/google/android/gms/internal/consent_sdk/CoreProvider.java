package com.google.android.gms.internal.consent_sdk;

/** Provides the consent core. */
public interface CoreProvider extends ObjectProvider {
}
