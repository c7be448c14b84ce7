package com.google.android.gms.internal.consent_sdk;

/** Provides one of the consent core's collaborators. */
public interface CollaboratorProvider extends ObjectProvider {
}
