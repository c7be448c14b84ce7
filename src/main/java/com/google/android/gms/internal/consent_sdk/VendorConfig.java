package com.google.android.gms.internal.consent_sdk;

/** The consent core's vendor configuration. */
public final class VendorConfig {
}
