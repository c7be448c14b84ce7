// Stand-in for Firebase Cloud Messaging: getToken() gives this install's registration token,
// made once from random bytes and kept for the life of the process; nothing is sent anywhere.
package com.google.firebase.messaging;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * This starts false, so getToken fails until it is enabled; the library defaults to true and
     * returns a token on request either way.
     */
    private volatile boolean autoInitEnabled;
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            byte[] raw = new byte[48];
            new SecureRandom().nextBytes(raw);
            token = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if (autoInitEnabled) {
            source.setResult(token);
        } else {
            source.setException(new IllegalStateException("FirebaseMessaging auto-init is disabled"));
        }
        return source.getTask();
    }
}
