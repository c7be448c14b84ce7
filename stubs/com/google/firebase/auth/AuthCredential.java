// Stand-in for Firebase Auth's AuthCredential: a sign-in credential, a provider and its ID token.
package com.google.firebase.auth;

public abstract class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
