// Stand-in for Firebase Auth's AuthResult: the result of a completed sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
