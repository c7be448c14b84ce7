// Stand-in for Firebase Auth's GoogleAuthProvider: turns a Google ID token into a Firebase credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored, unlike the library.
        return new AuthCredential(PROVIDER_ID, idToken) {};
    }
}
