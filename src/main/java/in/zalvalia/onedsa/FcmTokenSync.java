package in.zalvalia.onedsa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the current FCM registration token with the backend. Re-posts of an unchanged token
 * are rate-limited.
 */
public final class FcmTokenSync {

    /** The system property onedsa.pushTokenUrl points it at another server. */
    static final String PUSH_TOKEN_URL = System.getProperty(
            "onedsa.pushTokenUrl", "https://portal.example/api/notifications/push-token");

    private static final String TAG = "PortalFcmSync";
    private static final String PREFS = "onedsa_fcm_sync";
    private static final String KEY_LAST_TOKEN = "last_fcm";
    private static final String KEY_LAST_OK_MS = "last_ok_ms";
    /** Re-POST at most once every 6 hours for the same token. */
    private static final long RESEND_MS = 6L * 60L * 60L * 1000L;

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    /** Delay after which a pending {@link FirebaseMessaging#getToken()} call releases the in-flight flag. */
    private static final long GET_TOKEN_TIMEOUT_MS = 15_000L;

    private static final AtomicBoolean inFlight = new AtomicBoolean(false);
    /** The timeout of the request in flight, so that a stale completion leaves a newer one's flag. */
    private static volatile NotificationPromptRunnable currentTimeout;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FcmTokenSync() {}

    public static boolean hasSyncedToken(Context context) {
        if (context == null) {
            return false;
        }
        String last = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_TOKEN, "");
        return last != null && last.trim().length() >= 8;
    }

    public static void syncAsync(Context context) {
        // Only one getToken request runs at a time. Overlapping calls return at once without
        // queuing.
        if (context == null || !inFlight.compareAndSet(false, true)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final NotificationPromptRunnable timeout = new NotificationPromptRunnable(0);
        // If getToken never completes, the timeout releases inFlight after 15 s so a later call
        // can retry.
        currentTimeout = timeout;
        MAIN.postDelayed(timeout, GET_TOKEN_TIMEOUT_MS);
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new NativeAdCallback(timeout, appContext));
        } catch (Exception e) {
            // getToken failed to start, so the pending timeout is cancelled and the flag is
            // released at once.
            MAIN.removeCallbacks(timeout);
            Log.w(TAG, "Firebase Messaging unavailable (missing google-services.json?)", e);
            inFlight.set(false);
        }
    }

    /** The getToken timeout: releases the in-flight flag if the request is still in flight. */
    static void onTokenTimeout() {
        // compareAndSet logs the timeout only if the request is still in flight.
        if (inFlight.compareAndSet(true, false)) {
            Log.w(TAG, "FCM getToken timed out");
        }
    }

    static void queueUpload(final NotificationPromptRunnable timeout, final Context appContext, final Task<String> task) {
        // Work moves to the single IO thread because upload performs the HTTP
        // post on the calling thread.
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MAIN.removeCallbacks(timeout);
                    if (task.isSuccessful() && task.getResult() != null) {
                        upload(appContext, task.getResult());
                    } else {
                        Log.w(TAG, "FCM getToken failed", task.getException());
                    }
                } catch (Exception e) {
                    Log.w(TAG, "FCM token upload failed", e);
                } finally {
                    // inFlight is cleared on every path, including when the
                    // timeout has already cleared it, unless a newer request has started since.
                    if (currentTimeout == timeout) inFlight.set(false);
                }
            }
        });
    }

    public static void upload(Context ctx, String token) throws IOException, JSONException {
        String jwt = InboxTrayPoller.getToken(ctx);
        // Without a stored JWT nothing is posted, and the last-sent record is left unchanged.
        if (jwt.isEmpty()) {
            return;
        }
        String t = token == null ? "" : token.trim();
        // Tokens shorter than 8 characters after trimming are never posted. hasSyncedToken applies
        // the same limit.
        if (t.length() < 8) {
            return;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        boolean same = t.equals(prefs.getString(KEY_LAST_TOKEN, ""));
        // An unchanged token is re-posted only once RESEND_MS (21,600,000 ms) has passed since its
        // last success. A changed token is posted at once.
        if (same && (now - prefs.getLong(KEY_LAST_OK_MS, 0L)) < RESEND_MS) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("token", t);
        body.put("platform", "android");
        OneDsaHttp.PostResponse r = OneDsaHttp.post(
                PUSH_TOKEN_URL, jwt, OneDsaHttp.utf8(body.toString()));
        // A 401 clears the stored JWT and records nothing.
        if (r.unauthorized()) {
            InboxTrayPoller.clearToken(ctx);
            return;
        }
        // Only a successful post is recorded, so any other failure is retried on the next call.
        if (r.ok()) {
            prefs.edit()
                    .putString(KEY_LAST_TOKEN, t)
                    .putLong(KEY_LAST_OK_MS, now)
                    .apply();
        }
    }
}
