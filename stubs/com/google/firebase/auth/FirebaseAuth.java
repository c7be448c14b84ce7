// Stand-in for Firebase Auth's FirebaseAuth: a local session that a Google credential holding an
// ID token signs in, and signOut ends.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String currentIdToken;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // The task completes at once and the token is never checked, where the library verifies it
        // over the network.
        if (credential != null && GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)
                && credential.idToken != null && !credential.idToken.isEmpty()) {
            currentIdToken = credential.idToken;
            source.setResult(new AuthResult() {});
        } else {
            source.setException(new IllegalArgumentException("The credential holds no Google ID token"));
        }
        return source.getTask();
    }

    public synchronized void signOut() {
        currentIdToken = null;
    }
}
