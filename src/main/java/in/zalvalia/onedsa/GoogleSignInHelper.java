/*
 * Obtains a Google ID token through the Android Credential Manager and gives it, or a short error
 * code, to a waiting callback and to a runnable posted on the main thread. It then starts a
 * Firebase sign-in with the token, whose outcome is only logged. startNativeSignIn resolves the
 * web client ID, checks Play services, marks a sign-in in flight and hands off to the UI thread.
 * requestGoogleId then issues one request per picker stage. Failures are classified into codes,
 * and nextGoogleIdStage with scheduleGoogleIdRetry decides whether to try again after a delay. All
 * state is static and shared, and notifyNativeResult clears it at the end of each attempt.
 */
package in.zalvalia.onedsa;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.concurrent.Executor;

/**
 * Native Google Sign-In via the Android Credential Manager. The resulting Google ID token is
 * pushed back into the WebView; a Firebase sign-in runs alongside as a non-blocking side channel.
 */
final class GoogleSignInHelper {

    /**
     * Tag for the step-by-step lines written by authLog and authFail; googleAuthLog writes under a
     * separate tag.
     */
    private static final String TAG = "OneDSA_GOOGLE_AUTH";

    static final boolean DIAGNOSTIC_SKIP_SILENT_RETRY = false;

    /**
     * Android-type OAuth client ID. isUsableWebClientId rejects it as a server client ID,
     * startNativeSignIn stops with misconfigured if it is ever resolved, and oauthClientType
     * labels it android.
     */
    private static final String ANDROID_OAUTH_CLIENT_ID =
            "YOUR_PROJECT_NUMBER-YOUR_ANDROID_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Web-type client ID used as the last fallback by resolveWebClientId. resolveClientSource
     * reports it as hardcoded and oauthClientType as web.
     */
    private static final String FIREBASE_WEB_CLIENT_ID =
            "YOUR_PROJECT_NUMBER-YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Expected signing fingerprint in colon-separated hex. It is compared case-insensitively with
     * the output of signingSha1, only to set the signing_match_sideload flag in debug lines and
     * logs.
     */
    private static final String SIDELOAD_SHA1 =
            "16:0B:C2:94:CD:D2:58:B2:0A:C6:8B:FB:45:43:10:3C:11:C4:38:05";

    /**
     * Second expected signing fingerprint, compared the same way for the signing_match_play flag.
     */
    private static final String PLAY_APP_SIGNING_SHA1 =
            "B7:B6:8F:13:1C:72:AE:CB:64:DC:09:5F:70:16:A7:64:57:C5:10:04";

    /**
     * Cap on same-stage retries after interrupted errors. The counter starts at 0 and a retry
     * happens while it is below 4, so four interruptions retry in place and a fifth falls through
     * to nextGoogleIdStage.
     */
    private static final int MAX_INTERRUPT_RETRIES = 4;
    /**
     * Picker stages, tried in order. Authorized filters to accounts already authorized for the app
     * and enables auto-select. Any-account drops both settings. Button uses the Sign in with
     * Google option instead.
     */
    private static final int STAGE_AUTHORIZED = 0;
    private static final int STAGE_ANY_ACCOUNT = 1;
    private static final int STAGE_BUTTON = 2;
    /**
     * Age after which the callback overload of startNativeSignIn treats an in-flight sign-in as
     * abandoned; 90 000 ms is 90 seconds.
     */
    private static final long STALE_IN_FLIGHT_MS = 90_000L;

    /**
     * Receives the final outcome: either a token with a nonce that may be null, or an error code.
     * The debug text is redacted when it comes through notifyNativeResult, but passed as-is in the
     * in_progress reply.
     */
    public interface NativeGoogleResult {
        void onDone(String idToken, String error, String debug, String nonce);
    }

    /**
     * Set when startNativeSignIn accepts a request and cleared by notifyNativeResult or a stale
     * reset. While it is set, direct starts are dropped and callback starts get in_progress unless
     * the attempt is stale.
     */
    private static volatile boolean inFlight = false;
    /**
     * Most recent diagnostic line built by debugLine. It is overwritten before each request, retry
     * and failure, and notifyNativeResult uses it as the debug text when given no detail.
     */
    private static volatile String lastDebug;
    /**
     * Count of same-stage retries after interrupted errors in the current sign-in. It is shared
     * across stages and reset on every start, stale reset and completion.
     */
    private static volatile int interruptRetries = 0;
    /**
     * Callback for the current sign-in. notifyNativeResult takes and clears it, so each
     * registration is called at most once.
     */
    private static volatile NativeGoogleResult pendingResult;
    /**
     * Nonce passed to consumers with the result. startNativeSignIn clears it at each accepted
     * start, and notifyNativeResult reads and clears it.
     */
    private static volatile String pendingNonce;
    /**
     * Wall-clock start of the current sign-in in milliseconds, or 0 when none is recorded. The
     * staleness check treats 0 as already stale.
     */
    private static volatile long inFlightStartedAtMs = 0L;
    /** Cancels the Credential Manager request in flight when a stale sign-in is reset. */
    private static volatile CancellationSignal requestSignal;

    /**
     * Holds only static members and cannot be instantiated.
     */
    private GoogleSignInHelper() {}

    /**
     * Pushes a result into the WebView as a JSON object. The object is stored on a window
     * property, so a page that installs its handler later can still read it, and it is also passed
     * at once to the handler if one exists. Empty fields are left out.
     */
    public static void injectResultIntoWebView(
            MainActivity activity,
            String idToken,
            String error,
            String debug,
            String nonce) {
        try {
            // With no bridge or WebView there is nowhere to deliver, so the result is dropped
            // without a log line.
            if (activity.getBridge() == null || activity.getBridge().getWebView() == null) {
                return;
            }
            final android.webkit.WebView wv = activity.getBridge().getWebView();
            org.json.JSONObject data = new org.json.JSONObject();
            if (idToken != null && !idToken.isEmpty()) {
                data.put("idToken", idToken);
            }
            if (error != null && !error.isEmpty()) {
                data.put("error", error);
            }
            if (debug != null && !debug.isEmpty()) {
                data.put("debug", debug);
            }
            // The nonce is sent only alongside a token, so an error result never carries one. An
            // empty but non-null token still passes this check.
            if (nonce != null && !nonce.isEmpty() && idToken != null) {
                data.put("nonce", nonce);
            }
            // JSONObject.toString yields a valid JavaScript object literal, so it is spliced in
            // directly. The try/catch inside the script swallows anything the page handler throws.
            final String js =
                    "(function(){try{var p=" + data + ";window.__onedsaGoogleNativePending=p;"
                            + "if(window.__onedsaGoogleNativeAuth)window.__onedsaGoogleNativeAuth(p);}catch(e){}})();";
            // The script's return value is not needed, so no result callback is passed.
            wv.evaluateJavascript(js, null);
        } catch (Throwable t) {
            // Failures in building the JSON or calling into the WebView are logged and otherwise
            // ignored.
            authFail("NOTIFY_JS", "webview_inject_failed", t);
        }
    }

    /**
     * Error-level line of the form "STEP detail", with the stack trace when a throwable is given;
     * a null detail becomes empty.
     */
    private static void authFail(String step, String detail, Throwable t) {
        String msg = step + " " + (detail != null ? detail : "");
        if (t != null) {
            Log.e(TAG, msg, t);
        } else {
            Log.e(TAG, msg);
        }
    }

    private static void authLog(String step, String detail) {
        Log.i(TAG, step + " " + (detail != null ? detail : ""));
    }

    /**
     * Falls back to unknown if BuildConfig cannot be read.
     */
    private static String buildTypeName() {
        try {
            return BuildConfig.DEBUG ? "debug" : "release";
        } catch (Throwable t) {
            return "unknown";
        }
    }

    /**
     * Logs the outcome of a Firebase sign-in task. Success and failure only produce a log line;
     * the Google token result has already been delivered by the time Firebase runs.
     */
    public static void onFirebaseSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            authLog("FIREBASE_SIDECHANNEL", "ok=true");
            return;
        }
        authFail("FIREBASE_SIDECHANNEL", "ok=false non_blocking", task.getException());
    }

    /**
     * Maps a Credential Manager failure to a short code, and the order of checks matters.
     * NoCredentialException wins outright. A setup-error message beats every cancellation test,
     * then come cancellation type, cancel wording and interruption, with unavailable as the
     * default. For example, a cancellation exception whose cause message contains [10] becomes
     * misconfigured.
     */
    public static String classifyCredentialError(@NonNull Throwable e) {
        if (e instanceof NoCredentialException) {
            return "no_credential";
        }
        // Text from the whole cause chain is used, so setup hints buried in a nested cause are
        // still found.
        String message = credentialErrorText(e).toLowerCase();
        if (isDeveloperSetupError(message)) {
            return "misconfigured";
        }
        if (e instanceof GetCredentialCancellationException) {
            return "cancelled";
        }
        if (isExplicitUserCancel(e)) {
            return "cancelled";
        }
        if (e instanceof GetCredentialInterruptedException) {
            return "interrupted";
        }
        return "unavailable";
    }

    /** Class names and messages of the throwable and up to five of its causes. */
    private static String credentialErrorText(@NonNull Throwable e) {
        StringBuilder sb = new StringBuilder();
        Throwable cur = e;
        int depth = 0;
        // The depth cap also ends the loop if a cause chain refers back to itself.
        while (cur != null && depth < 6) {
            sb.append(cur.getClass().getName()).append(' ');
            if (cur.getMessage() != null) {
                sb.append(cur.getMessage()).append(' ');
            }
            cur = cur.getCause();
            depth++;
        }
        return sb.toString().trim();
    }

    @NonNull
    private static String credentialType(@NonNull Throwable e) {
        // Only Credential Manager exceptions report a type, which here is their fully qualified
        // class name; anything else gives an empty string.
        if (e instanceof GetCredentialException) {
            return e.getClass().getName();
        }
        return "";
    }

    /**
     * Starts straight at the authorized stage with an empty nonce. It skips the client-ID, Play
     * services and in-flight checks of startNativeSignIn and never sets inFlight.
     */
    public static void beginNativeSignIn(MainActivity activity, @NonNull String webClientId) {
        requestGoogleId(activity, webClientId, "", STAGE_AUTHORIZED, false);
    }

    /**
     * Builds the key=value diagnostic string used by logs and the debug field: package, build
     * type, client type and project number, and whether the signing certificate matches either
     * expected fingerprint. A null activity gives pkg=unknown and sha1 none, so both match flags
     * are false.
     */
    private static String debugLine(MainActivity activity, String clientId, String detail) {
        String pkg = activity != null ? activity.getPackageName() : "unknown";
        String build;
        try {
            build = BuildConfig.DEBUG ? "debug" : "release";
        } catch (Throwable t) {
            build = "unknown";
        }
        String sha1 = activity == null ? "none" : signingSha1(activity);
        StringBuilder sb =
                new StringBuilder()
                        .append("pkg=")
                        .append(pkg)
                        .append(" build=")
                        .append(build)
                        .append(" provider=google credential_manager=true client_type=")
                        .append(oauthClientType(clientId))
                        .append(" client_project=")
                        .append(oauthProjectNumber(clientId))
                        .append(" signing_match_sideload=")
                        .append(SIDELOAD_SHA1.equalsIgnoreCase(sha1))
                        .append(" signing_match_play=")
                        .append(PLAY_APP_SIGNING_SHA1.equalsIgnoreCase(sha1));
        if (detail != null && !detail.isEmpty()) {
            sb.append(' ').append(detail);
        }
        return sb.toString();
    }

    /**
     * Accessors for the shared interrupt counter and debug line, used by the request callbacks.
     */
    public static int getInterruptRetries() {
        return interruptRetries;
    }

    public static String getLastDebug() {
        return lastDebug;
    }

    public static void setInterruptRetries(int v) {
        interruptRetries = v;
    }

    private static String generateSecureNonce() {
        byte[] buf = new byte[32];
        new SecureRandom().nextBytes(buf);
        return Base64.encodeToString(
                buf,
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Info line under a second tag; null becomes empty so Log.i always gets a message string.
     */
    private static void googleAuthLog(String message) {
        Log.i("GoogleAuth", message == null ? "" : message);
    }

    public static void setLastDebug(String v) {
        lastDebug = v;
    }

    public static void logCredentialException(String tag, @NonNull GetCredentialException e) {
        authFail("EXCEPTION", tag, e);
    }

    /**
     * Extracts the ID token only from a custom credential of the Google ID token type. Any other
     * credential, a null credential or a parse failure logs a PARSE error and yields null, which
     * the request callback treats as no_token.
     */
    private static String idTokenFromCredential(Credential credential) {
        if (!(credential instanceof CustomCredential)) {
            authFail(
                    "PARSE",
                    "not_custom_credential class="
                            + (credential == null ? "null" : credential.getClass().getName()),
                    null);
            return null;
        }
        CustomCredential custom = (CustomCredential) credential;
        if (!GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(custom.getType())) {
            authFail("PARSE", "unexpected_credential_type type=" + custom.getType(), null);
            return null;
        }
        try {
            return GoogleIdTokenCredential.createFrom(custom.getData()).getIdToken();
        } catch (Throwable e) {
            authFail("PARSE", "GoogleIdTokenParsingException id_token_obtained=false", e);
            return null;
        }
    }

    /**
     * Case-insensitive substring test against fixed markers; a null or empty message is never a
     * setup error. Any substring counts, so "status [10] failed" matches the last marker.
     */
    public static boolean isDeveloperSetupError(String message) {
        if (message == null || message.isEmpty()) return false;
        String m = message.toLowerCase();
        return m.contains("28444")
                || m.contains("developer console")
                || m.contains("not set up correctly")
                || m.contains("unknown calling package")
                || m.contains("api_not_connected")
                || m.contains("[10]");
    }

    /**
     * A message that also looks like a setup error is never a user cancel, which keeps the same
     * priority as classifyCredentialError. Both spellings of cancelled are accepted.
     */
    public static boolean isExplicitUserCancel(Throwable e) {
        String message = credentialErrorText(e).toLowerCase();
        if (isDeveloperSetupError(message)) {
            return false;
        }
        return message.contains("cancelled by the user")
                || message.contains("canceled by the user")
                || message.contains("user canceled")
                || message.contains("user cancelled");
    }

    public static boolean isInFlight() {
        return inFlight;
    }

    /**
     * Codes that permit moving to another stage. Null and empty count as retryable, while
     * cancelled, misconfigured, play_services and every other code do not.
     */
    public static boolean isRetryablePickerCode(String code) {
        return code == null
                || code.isEmpty()
                || "unavailable".equals(code)
                || "interrupted".equals(code)
                || "no_credential".equals(code)
                || "no_token".equals(code);
    }

    /**
     * A usable web client ID is non-empty, carries the Google OAuth client suffix and is not the
     * Android client ID.
     */
    private static boolean isUsableWebClientId(String value) {
        if (value == null || value.isEmpty()) return false;
        if (!value.contains(".apps.googleusercontent.com")) return false;
        return !value.equals(ANDROID_OAUTH_CLIENT_ID);
    }

    public static void logResult(String message) {
        authLog("RESULT", message);
    }

    public static String credentialTypeOf(GetCredentialException e) {
        return credentialType(e);
    }

    /**
     * Public wrappers from here on expose private helpers to the request callbacks and other
     * callers unchanged.
     */
    public static String buildDebugLine(MainActivity activity, String clientId, String detail) {
        return debugLine(activity, clientId, detail);
    }

    public static void logGoogleAuth(String message) {
        googleAuthLog(message);
    }

    public static String extractIdToken(Credential credential) {
        return idTokenFromCredential(credential);
    }

    /**
     * Next picker stage to try after a failed attempt (authorized, any account, button, then back
     * to authorized once), or -1 when no further attempt should be made.
     */
    public static int nextGoogleIdStage(
            int stage, String code, boolean postButtonRetry) {
        // Terminal codes stop the chain first, then any code outside the retryable set.
        if ("cancelled".equals(code) || "misconfigured".equals(code) || "play_services".equals(code)) {
            return -1;
        }
        if (!isRetryablePickerCode(code)) {
            return -1;
        }
        // postButtonRetry marks a chain that has already run the button stage, so it ends after
        // the second authorized attempt instead of cycling. Trace: authorized, any_account, then
        // button fails with unavailable, which returns authorized; that retry carries
        // postButtonRetry true, and a further unavailable there returns -1.
        if (stage == STAGE_AUTHORIZED) {
            if (postButtonRetry) {
                return -1;
            }
            return STAGE_ANY_ACCOUNT;
        }
        if (stage == STAGE_ANY_ACCOUNT) {
            return STAGE_BUTTON;
        }
        if (stage == STAGE_BUTTON) {
            // no_credential at the button stage ends the chain at once rather than looping back to
            // authorized.
            if (postButtonRetry || "no_credential".equals(code)) {
                return -1;
            }
            return STAGE_AUTHORIZED;
        }
        // Unknown stage numbers end the chain.
        return -1;
    }

    /**
     * Single exit for each attempt. It clears in-flight state before calling anything, so a
     * callback that starts a new sign-in is not refused. It then calls the registered callback and
     * posts a ShareRunnable to the main thread with the same values. A throwing callback is logged
     * and does not stop the post; a null activity skips it.
     */
    private static void notifyNativeResult(
            final MainActivity activity,
            final String idToken,
            final String error,
            String detail) {
        NativeGoogleResult cb = pendingResult;
        pendingResult = null;
        inFlight = false;
        inFlightStartedAtMs = 0L;
        interruptRetries = 0;
        final String nonceForWeb = pendingNonce;
        pendingNonce = null;
        // An explicit detail wins over lastDebug. JWT-shaped text is masked, and an empty result
        // becomes null.
        final String debugForWeb = redactSecrets(detail != null && !detail.isEmpty() ? detail : lastDebug);
        authLog(
                "NOTIFY_JS",
                "id_token_obtained="
                        + (idToken != null && !idToken.isEmpty())
                        + " error="
                        + (error != null ? error : "none")
                        + " nonce_returned="
                        + (nonceForWeb != null && !nonceForWeb.isEmpty())
                        + " supabase_attempted=false");
        if (cb != null) {
            try {
                cb.onDone(idToken, error, debugForWeb, nonceForWeb);
            } catch (Throwable t) {
                authFail("NOTIFY_JS", "plugin_listener_failed", t);
            }
        }
        if (activity == null) return;
        new Handler(Looper.getMainLooper())
                .post(new ShareRunnable(activity, idToken, error, debugForWeb, nonceForWeb));
    }

    public static void notifyError(MainActivity activity, String error, String detail) {
        notifyNativeResult(activity, null, error, detail);
    }

    /**
     * Classifies a client ID for logs by exact match against the two known IDs, then by suffix.
     * For example, "123-abc.apps.googleusercontent.com" gives unknown_google_oauth and "abc" gives
     * invalid.
     */
    public static String oauthClientType(String clientId) {
        if (clientId == null || clientId.isEmpty()) return "missing";
        if (ANDROID_OAUTH_CLIENT_ID.equals(clientId)) return "android";
        if (FIREBASE_WEB_CLIENT_ID.equals(clientId)) return "web";
        if (clientId.contains(".apps.googleusercontent.com")) return "unknown_google_oauth";
        return "invalid";
    }

    /**
     * Returns the all-digit prefix before the first dash, or empty. "123-abc" gives 123, while
     * "-abc" (dash at index 0) and "x1-abc" give empty.
     */
    public static String oauthProjectNumber(String clientId) {
        if (clientId == null) return "";
        int dash = clientId.indexOf('-');
        if (dash <= 0) return "";
        String prefix = clientId.substring(0, dash);
        return prefix.matches("\\d+") ? prefix : "";
    }

    /**
     * Opens no browser: the client_id is taken from the authorize URL and the native flow runs
     * instead.
     */
    public static void openAuthTab(MainActivity activity, String authorizeUrl) {
        authLog("open_auth_tab", "browser_oauth_disabled using_credential_manager");
        startNativeFromAuthorizeUrl(activity, authorizeUrl);
    }

    public static void scheduleRetry(
            MainActivity activity,
            String clientId,
            String nonce,
            int fromStage,
            int toStage,
            String lastCode,
            boolean postButtonRetry) {
        scheduleGoogleIdRetry(
                activity, clientId, nonce, fromStage, toStage, lastCode, postButtonRetry);
    }

    public static void signInFirebaseAndNotify(MainActivity activity, String idToken) {
        signInFirebaseThenNotify(activity, idToken);
    }

    public static String getStageName(int stage) {
        return stageName(stage);
    }

    /**
     * Reads default_web_client_id through the generated R field first, then by a runtime lookup by
     * name. It returns the trimmed text or empty, and both lookups swallow errors.
     */
    private static String readDefaultWebClientId(MainActivity activity) {
        try {
            String fromRes = activity.getString(R.string.default_web_client_id);
            if (fromRes != null && !fromRes.trim().isEmpty()) {
                return fromRes.trim();
            }
        } catch (Throwable ignored) {
        }
        try {
            int id = activity.getResources().getIdentifier(
                    "default_web_client_id", "string", activity.getPackageName());
            // getIdentifier returns 0 when no such resource exists.
            if (id == 0) return "";
            String v = activity.getString(id);
            return v == null ? "" : v.trim();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /** Replaces JWT-shaped tokens so they never reach the WebView debug field. */
    private static String redactSecrets(String detail) {
        if (detail == null || detail.isEmpty()) return null;
        // The last segment may be empty, so unsigned tokens are masked too. For example,
        // "t=eyJa.b.c x" becomes "t=[redacted] x".
        return detail.replaceAll("eyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]*", "[redacted]");
    }

    /**
     * Issues one Credential Manager request for the given stage and handles the outcome on the
     * main thread. A token goes to signInFirebaseAndNotify; a missing token or an error either
     * schedules a retry or ends the sign-in. The nonce is only passed along to retries, and any
     * throw while building or starting the request ends the sign-in as unavailable.
     */
    private static void requestGoogleId(
            final MainActivity activity,
            final String clientId,
            @NonNull final String nonce,
            final int stage,
            final boolean postButtonRetry) {
        try {
            // A finishing or destroyed activity cannot host the picker, so the attempt ends here
            // and releases the in-flight flag.
            if (activity.isFinishing() || activity.isDestroyed()) {
                authFail("REQUEST", "activity_gone stage=" + stageName(stage), null);
                notifyNativeResult(activity, null, "unavailable", "activity_gone");
                return;
            }
            GetCredentialRequest.Builder builder = new GetCredentialRequest.Builder();
            // The button option takes the client ID in its builder. The two other stages differ
            // only in the authorized filter and auto-select.
            if (stage == STAGE_BUTTON) {
                GetSignInWithGoogleOption option =
                        new GetSignInWithGoogleOption.Builder(clientId).build();
                builder.addCredentialOption(option);
            } else {
                GetGoogleIdOption googleIdOption =
                        new GetGoogleIdOption.Builder()
                                .setFilterByAuthorizedAccounts(stage == STAGE_AUTHORIZED)
                                .setServerClientId(clientId)
                                .setAutoSelectEnabled(stage == STAGE_AUTHORIZED)
                                .build();
                builder.addCredentialOption(googleIdOption);
            }
            authLog(
                    "REQUEST",
                    "stage="
                            + stageName(stage)
                            + " api="
                            + (stage == STAGE_BUTTON
                                    ? "GetSignInWithGoogleOption"
                                    : "GetGoogleIdOption")
                            + " nonce_set=false filter_authorized="
                            + (stage == STAGE_AUTHORIZED)
                            + " picker_requested=true");
            googleAuthLog("buildType=" + buildTypeName()
                    + " applicationId=" + activity.getPackageName()
                    + " oauthFlowStarted=true credentialManagerStarted=true");
            // Callbacks must arrive on the main thread. Context.getMainExecutor exists only from
            // API 28, so older releases use a main-looper Handler's post as the executor.
            Executor executor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                executor = activity.getMainExecutor();
            } else {
                Handler mainHandler = new Handler(activity.getMainLooper());
                executor = mainHandler::post;
            }
            // The new CancellationSignal is stored in the shared field, so a stale reset can
            // cancel this request; each request replaces the previous signal.
            CredentialManager.create(activity)
                    .getCredentialAsync(
                            activity,
                            builder.build(),
                            requestSignal = new CancellationSignal(),
                            executor,
                            new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                                @Override
                                public void onResult(GetCredentialResponse response) {
                                    String token = idTokenFromCredential(response.getCredential());
                                    boolean ok = token != null && !token.isEmpty();
                                    logResult(
                                            "stage="
                                                    + stageName(stage)
                                                    + " id_token_obtained="
                                                    + ok
                                                    + " supabase_attempted=false");
                                    googleAuthLog("credentialReturned=true credentialType="
                                            + response.getCredential().getClass().getSimpleName()
                                            + " googleTokenReceived=" + ok
                                            + " supabaseAuthStarted=false");
                                    // A response without a usable token is handled like a
                                    // retryable failure with the code no_token.
                                    if (!ok) {
                                        setLastDebug(
                                                debugLine(
                                                        activity,
                                                        clientId,
                                                        "stage="
                                                                + stageName(stage)
                                                                + " no_token"));
                                        int nextNoToken =
                                                nextGoogleIdStage(stage, "no_token", postButtonRetry);
                                        if (nextNoToken >= 0) {
                                            // Once the button stage has run, postButtonRetry stays
                                            // true for the rest of the chain.
                                            scheduleRetry(
                                                    activity,
                                                    clientId,
                                                    nonce,
                                                    stage,
                                                    nextNoToken,
                                                    "no_token",
                                                    postButtonRetry || stage == STAGE_BUTTON);
                                        } else {
                                            notifyError(activity, "no_token", getLastDebug());
                                        }
                                        return;
                                    }
                                    // On success the token is delivered at once, and the Firebase
                                    // sign-in runs after that.
                                    signInFirebaseAndNotify(activity, token);
                                }

                                @Override
                                public void onError(GetCredentialException e) {
                                    String code = classifyCredentialError(e);
                                    String msg =
                                            e.getMessage() == null ? "" : e.getMessage();
                                    setLastDebug(
                                            buildDebugLine(
                                                    activity,
                                                    clientId,
                                                    "stage="
                                                            + stageName(stage)
                                                            + " class="
                                                            + e.getClass().getSimpleName()
                                                            + " type="
                                                            + credentialType(e)
                                                            + " code="
                                                            + code));
                                    logCredentialException(
                                            "stage="
                                                    + stageName(stage)
                                                    + " class="
                                                    + e.getClass().getName()
                                                    + " type="
                                                    + credentialType(e)
                                                    + " message="
                                                    + msg
                                                    + " classification="
                                                    + code
                                                    + " id_token_obtained=false supabase_attempted=false",
                                            e);
                                    googleAuthLog("credentialReturned=false googleTokenReceived=false exceptionClass="
                                            + e.getClass().getSimpleName()
                                            + " exceptionMessage=" + msg
                                            + " errorCode=" + code
                                            + " supabaseAuthStarted=false");
                                    // A user cancellation ends the sign-in with no further stages.
                                    if ("cancelled".equals(code) || isExplicitUserCancel(e)) {
                                        notifyError(activity, "cancelled", getLastDebug());
                                        return;
                                    }
                                    // Setup and Play services failures end the sign-in with their
                                    // own code instead of moving to another stage.
                                    if ("misconfigured".equals(code)
                                            || "play_services".equals(code)) {
                                        notifyError(activity, code, getLastDebug());
                                        return;
                                    }
                                    // Interruptions first retry the same stage using the shared
                                    // counter. After MAX_INTERRUPT_RETRIES they fall through to
                                    // the stage sequence, where interrupted is still retryable.
                                    if ("interrupted".equals(code)
                                            && getInterruptRetries() < MAX_INTERRUPT_RETRIES) {
                                        setInterruptRetries(getInterruptRetries() + 1);
                                        scheduleRetry(
                                                activity,
                                                clientId,
                                                nonce,
                                                stage,
                                                stage,
                                                "interrupted",
                                                postButtonRetry);
                                        return;
                                    }
                                    // Other retryable codes move to the next stage; -1 reports
                                    // this code as the final result.
                                    int next = nextGoogleIdStage(stage, code, postButtonRetry);
                                    if (next >= 0) {
                                        scheduleRetry(
                                                activity,
                                                clientId,
                                                nonce,
                                                stage,
                                                next,
                                                code,
                                                postButtonRetry || stage == STAGE_BUTTON);
                                    } else {
                                        notifyError(activity, code, getLastDebug());
                                    }
                                }
                            });
        } catch (Throwable e) {
            // Any throw while building or starting the request lands here and ends the sign-in as
            // unavailable, with the exception's class in the debug line.
            lastDebug =
                    debugLine(
                            activity,
                            clientId,
                            "start_failed " + e.getClass().getSimpleName());
            authFail(
                    "EXCEPTION",
                    "stage="
                            + stageName(stage)
                            + " class="
                            + e.getClass().getName()
                            + " classification=unavailable id_token_obtained=false supabase_attempted=false",
                    e);
            notifyNativeResult(activity, null, "unavailable", lastDebug);
        }
    }

    /**
     * Names where the resolved ID came from, for logs. Resource is checked before js, so an ID
     * present in both reports resource.
     */
    public static String resolveClientSource(String resourceRaw, String jsRaw, String resolved) {
        if (resolved == null || resolved.isEmpty()) return "none";
        if (resolved.equals(resourceRaw)) return "resource";
        if (resolved.equals(jsRaw)) return "js";
        if (resolved.equals(FIREBASE_WEB_CLIENT_ID)) return "hardcoded";
        return "unknown";
    }

    /**
     * Priority is the string resource, then the JavaScript value, then the built-in web ID, and
     * each must pass isUsableWebClientId. An empty return means no usable ID.
     */
    public static String resolveWebClientId(MainActivity activity, String jsProvided) {
        String fromResources = readDefaultWebClientId(activity);
        if (isUsableWebClientId(fromResources)) return fromResources;
        String fromJs = jsProvided == null ? "" : jsProvided.trim();
        if (isUsableWebClientId(fromJs)) return fromJs;
        if (isUsableWebClientId(FIREBASE_WEB_CLIENT_ID)) return FIREBASE_WEB_CLIENT_ID;
        return "";
    }

    /**
     * Delay before the next attempt. Interrupted or unavailable waits 1500 ms. The authorized
     * stage finding no credential waits 50 ms, so the any-account picker follows almost at once.
     * Everything else waits 450 ms, for example any_account to button after no_credential.
     */
    private static long retryDelayMs(int fromStage, String code) {
        if ("interrupted".equals(code) || "unavailable".equals(code)) {
            return 1500L;
        }
        if (fromStage == STAGE_AUTHORIZED && "no_credential".equals(code)) {
            return 50L;
        }
        return 450L;
    }

    /**
     * Records the planned retry in lastDebug and the log, then after the delay re-checks the
     * activity and calls requestGoogleId for the target stage. inFlight stays set across the
     * delay, so the whole chain counts as one sign-in.
     */
    private static void scheduleGoogleIdRetry(
            final MainActivity activity,
            final String clientId,
            @NonNull final String nonce,
            final int fromStage,
            final int toStage,
            String lastCode,
            final boolean postButtonRetry) {
        lastDebug =
                debugLine(
                        activity,
                        clientId,
                        "retry=" + stageName(toStage) + " delay_ms=" + retryDelayMs(fromStage, lastCode));
        authLog(
                "RETRY",
                "from="
                        + stageName(fromStage)
                        + " to="
                        + stageName(toStage)
                        + " code="
                        + lastCode
                        + " delay_ms="
                        + retryDelayMs(fromStage, lastCode));
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        () -> {
                            // The activity may have finished during the delay; ending here
                            // releases the in-flight flag and notifies the callback.
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                notifyNativeResult(activity, null, "unavailable", "activity_gone");
                                return;
                            }
                            requestGoogleId(activity, clientId, nonce, toStage, postButtonRetry);
                        },
                        retryDelayMs(fromStage, lastCode));
    }

    /**
     * True when a failure at pickerStage with this code, on a chain that has not yet run the
     * button stage, would lead to another stage.
     */
    public static boolean shouldSilentRetryAfterPicker(int pickerStage, String code) {
        return nextGoogleIdStage(pickerStage, code, false) >= 0;
    }

    public static void setFallbackAuthorizeUrl(String url) {
    }

    /**
     * Delivers the token first and only then tries Firebase, so a Firebase failure, whether thrown
     * here or reported later, cannot change the result. The credential is built from the ID token
     * alone, with no access token.
     */
    private static void signInFirebaseThenNotify(MainActivity activity, String idToken) {
        lastDebug =
                debugLine(
                        activity,
                        "",
                        "ok google_id_token");
        authLog("ID_TOKEN", "id_token_obtained=true supabase_attempted=false firebase_sidechannel=start");
        notifyNativeResult(activity, idToken, null, lastDebug);
        try {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            FirebaseAuth.getInstance()
                    .signInWithCredential(credential)
                    .addOnCompleteListener(activity, new MainActivityCallbacks());
        } catch (Throwable t) {
            authFail("FIREBASE_SIDECHANNEL", "unavailable continuing_with_google_id_token", t);
        }
    }

    /**
     * Any error from signing out is swallowed.
     */
    public static void signOutFirebase() {
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Throwable ignored) {
        }
    }

    public static void deliverReturnUrl(MainActivity activity, Uri returnUri) {
    }

    public static boolean isGoogleAuthReturnUri(Uri uri) {
        return false;
    }

    /**
     * SHA-1 of signer element 0, formatted as uppercase colon-separated hex; bytes 0x0B and 0xC2
     * become "0B:C2". From API 28 it reads SigningInfo, using the APK content signers when there
     * are several and the certificate history otherwise; older releases use the signatures field.
     * It returns none when nothing is found and error on any failure.
     */
    private static String signingSha1(Context context) {
        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            android.content.pm.Signature[] sigs;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                android.content.pm.PackageInfo info =
                        pm.getPackageInfo(
                                context.getPackageName(),
                                android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES);
                android.content.pm.SigningInfo signingInfo = info.signingInfo;
                if (signingInfo == null) return "none";
                if (signingInfo.hasMultipleSigners()) {
                    sigs = signingInfo.getApkContentsSigners();
                } else {
                    sigs = signingInfo.getSigningCertificateHistory();
                }
            } else {
                android.content.pm.PackageInfo info =
                        pm.getPackageInfo(
                                context.getPackageName(),
                                android.content.pm.PackageManager.GET_SIGNATURES);
                sigs = info.signatures;
            }
            if (sigs == null || sigs.length == 0) return "none";
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(sigs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) sb.append(':');
                sb.append(String.format("%02X", digest[i]));
            }
            return sb.toString();
        } catch (Throwable ignored) {
            return "error";
        }
    }

    @NonNull
    private static String stageName(int stage) {
        if (stage == STAGE_AUTHORIZED) return "authorized";
        if (stage == STAGE_ANY_ACCOUNT) return "any_account";
        return "button";
    }

    /**
     * Only https URLs are parsed. A missing, non-https or unparsable URL leaves the client ID
     * empty, and resolution then falls back to the resource or built-in ID.
     */
    public static void startNativeFromAuthorizeUrl(MainActivity activity, String authorizeUrl) {
        String webClientId = "";
        try {
            if (authorizeUrl != null && authorizeUrl.startsWith("https://")) {
                Uri uri = Uri.parse(authorizeUrl);
                String clientId = uri.getQueryParameter("client_id");
                if (clientId != null) {
                    webClientId = clientId.trim();
                }
            }
        } catch (Throwable ignored) {
        }
        startNativeSignIn(activity, webClientId, "");
    }

    /**
     * Base entry point. It rejects a null activity or a running sign-in, resolves and checks the
     * client ID and Play services, and logs the environment. It then marks the sign-in in flight
     * and posts a MultiRunnable for stage 0 to the UI thread. Early exits other than the
     * in-progress refusal go through notifyNativeResult, so a registered callback hears about
     * them.
     */
    public static void startNativeSignIn(
            MainActivity activity, String jsWebClientId, String jsNonce) {
        if (activity == null) {
            authFail("START", "activity_null id_token_obtained=false supabase_attempted=false", null);
            notifyNativeResult(null, null, "unavailable", "activity_null");
            return;
        }
        // A direct call while a sign-in runs is silently dropped; the callback overload replies
        // in_progress instead.
        if (inFlight) {
            authLog("START", "in_progress");
            return;
        }
        String resourceRaw = readDefaultWebClientId(activity);
        String jsRaw = jsWebClientId == null ? "" : jsWebClientId.trim();
        String clientId = resolveWebClientId(activity, jsWebClientId);
        String clientSource = resolveClientSource(resourceRaw, jsRaw, clientId);
        String clientType = oauthClientType(clientId);
        String webNonce = jsNonce == null ? "" : jsNonce.trim();
        // Cleared at every accepted start, so no nonce from an earlier sign-in is passed on.
        pendingNonce = null;
        if (clientId.isEmpty()) {
            authFail("START", "missing_client id_token_obtained=false", null);
            notifyNativeResult(activity, null, "missing_client", "no_web_client_id");
            return;
        }
        int play = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        String sha1 = signingSha1(activity);
        String build;
        try {
            build = BuildConfig.DEBUG ? "debug" : "release";
        } catch (Throwable t) {
            build = "unknown";
        }
        authLog(
                "START",
                "application_id="
                        + activity.getPackageName()
                        + " build_variant="
                        + build
                        + " debuggable=false"
                        + " client_source="
                        + clientSource
                        + " client_project="
                        + oauthProjectNumber(clientId)
                        + " client_type="
                        + clientType
                        + " equals_android_oauth="
                        + ANDROID_OAUTH_CLIENT_ID.equals(clientId)
                        + " resource_type="
                        + oauthClientType(resourceRaw)
                        + " js_type="
                        + oauthClientType(jsRaw)
                        + " nonce_set=false nonce_from_js="
                        + !webNonce.isEmpty()
                        + " play="
                        + play
                        + " signing_sha1="
                        + sha1
                        + " signing_match_sideload="
                        + SIDELOAD_SHA1.equalsIgnoreCase(sha1)
                        + " signing_match_play="
                        + PLAY_APP_SIGNING_SHA1.equalsIgnoreCase(sha1));
        googleAuthLog("buildType=" + build
                + " applicationId=" + activity.getPackageName()
                + " oauthFlowStarted=true credentialManagerStarted=false"
                + " signing_match_sideload=" + SIDELOAD_SHA1.equalsIgnoreCase(sha1)
                + " signing_match_play=" + PLAY_APP_SIGNING_SHA1.equalsIgnoreCase(sha1));
        if (ANDROID_OAUTH_CLIENT_ID.equals(clientId)) {
            authFail("START", "refusing_android_oauth_as_server_client_id supabase_attempted=false", null);
            notifyNativeResult(activity, null, "misconfigured", "android_oauth_as_server_client");
            return;
        }
        // Any status other than SUCCESS stops with play_services, and the numeric status goes into
        // the debug line.
        if (play != ConnectionResult.SUCCESS) {
            lastDebug = debugLine(activity, clientId, "play_services status=" + play);
            authFail("START", "play_services status=" + play, null);
            notifyNativeResult(activity, null, "play_services", lastDebug);
            return;
        }
        lastDebug = debugLine(activity, clientId, "stage=" + stageName(STAGE_AUTHORIZED));
        // Requests always use an empty nonce. The JavaScript nonce is only reported as present or
        // absent.
        // inFlight is set before posting to the UI thread, so a second call arriving in between is
        // refused.
        inFlight = true;
        inFlightStartedAtMs = System.currentTimeMillis();
        interruptRetries = 0;
        activity.runOnUiThread(new MultiRunnable(0, activity, clientId));
    }

    public static void startNativeSignIn(
            MainActivity activity,
            String jsWebClientId,
            String jsNonce,
            String resourceRaw,
            NativeGoogleResult callback) {
        // A sign-in older than STALE_IN_FLIGHT_MS, or one with no recorded start time, is treated
        // as abandoned. For example, a start 30 s ago gives this callback in_progress and leaves
        // the running attempt untouched; a start 95 s ago is reset, its request is cancelled and
        // this callback replaces the previous one.
        if (inFlight) {
            long elapsed =
                    inFlightStartedAtMs <= 0L
                            ? STALE_IN_FLIGHT_MS
                            : System.currentTimeMillis() - inFlightStartedAtMs;
            if (elapsed >= STALE_IN_FLIGHT_MS) {
                authLog("START", "stale_in_flight_reset age_ms=" + elapsed);
                if (requestSignal != null) requestSignal.cancel();
                pendingResult = null;
                inFlight = false;
                interruptRetries = 0;
            } else {
                if (callback != null) {
                    callback.onDone(null, "in_progress", lastDebug, null);
                }
                return;
            }
        }
        // The callback is registered before the base method runs, so its early failures reach this
        // callback through notifyNativeResult.
        pendingResult = callback;
        interruptRetries = 0;
        startNativeSignIn(activity, jsWebClientId, jsNonce);
    }

    /**
     * Convenience overload that passes no resource value.
     */
    public static void startNativeSignIn(
            MainActivity activity, String jsWebClientId, String jsNonce, NativeGoogleResult callback) {
        startNativeSignIn(activity, jsWebClientId, jsNonce, null, callback);
    }
}
