package com.google.android.gms.internal.consent_sdk;

/** The consent core's external task runner. */
public final class ExternalTaskRunner {
}
