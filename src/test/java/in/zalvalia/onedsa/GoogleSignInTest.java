/*
 * Tests native Google sign-in through the OneDsaAuth plugin and GoogleSignInHelper's
 * classification and id helpers. start sets up the device: an installed Play Services package and
 * Google accounts as asked. call posts one plugin message and runs main-looper tasks one at a
 * time, gathering each new script the page receives, and answer picks out the plugin's reply among
 * them. The app's package is instrumented, so moving Robolectric's clock also moves the wall clock
 * that the in-flight staleness check reads.
 */
package in.zalvalia.onedsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.WebView;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.NoCredentialException;

import com.getcapacitor.Bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The app's classes are instrumented so that their wall clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "in.zalvalia.onedsa")
public class GoogleSignInTest {
    /**
     * The id the app resolves from its resources; it wins over the one the page sends.
     */
    private static final String RES_CLIENT = "000000000000-placeholder.apps.googleusercontent.com";
    /**
     * A client id of the shape the page passes in options.
     */
    private static final String JS_CLIENT = "123-web.apps.googleusercontent.com";

    private MainActivity start(boolean playServices, String... accounts) {
        // Without an installed com.google.android.gms package, Play Services counts as missing.
        if (playServices) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        }
        for (String a : accounts) {
            // Each account is of type com.google and serves as a credential the sign-in can offer.
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(a, "com.google"));
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page calls a plugin method; returns every script the page then receives, in order. */
    private static List<String> call(MainActivity activity, String method, String options) {
        WebView wv = activity.getBridge().getWebView();
        ((Bridge) shadowOf(wv).getJavascriptInterface("androidBridge")).postMessage("{\"pluginId\":\"OneDsaAuth\","
                + "\"methodName\":\"" + method + "\",\"callbackId\":\"c1\",\"options\":" + options + "}");
        List<String> scripts = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs tasks until none is scheduled, capped at 200 so a task that keeps rescheduling
        // cannot hang the test; each runOneTask advances the clock to that task.
        for (int i = 0; i < 200 && main.getNextScheduledTaskTime().toMillis() > 0; i++) {
            main.runOneTask();
            String js = shadowOf(wv).getLastEvaluatedJavascript();
            // Only the last script is visible after each task, so repeats are skipped to keep each
            // script once, in order.
            if (js != null && !scripts.contains(js)) scripts.add(js);
        }
        return scripts;
    }

    /** The call's answer among the page's scripts. */
    private static JSONObject answer(List<String> scripts) throws Exception {
        for (String js : scripts) {
            // Offset 28 is the length of "window.Capacitor.fromNative(", and the final character
            // closes that call, leaving the reply JSON.
            if (js.startsWith("window.Capacitor.fromNative(")) return new JSONObject(js.substring(28, js.length() - 1));
        }
        throw new AssertionError(scripts);
    }

    @Test
    public void signInResolvesWithAnIdTokenForTheResolvedClientAndThePageReceivesIt() throws Exception {
        MainActivity activity = start(true, "ada@example.com");
        List<String> js = call(activity, "signInWithGoogle", "{\"webClientId\":\"" + JS_CLIENT + "\"}");
        JSONObject answer = answer(js);
        assertTrue(answer.getBoolean("success"));
        String token = answer.getJSONObject("data").getString("idToken");
        // The token is JWT-shaped: its second dot-separated segment is URL-safe base64 JSON
        // holding the claims.
        JSONObject claims = new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE)));
        // The audience is the resource id even though the page asked for JS_CLIENT.
        assertEquals(RES_CLIENT, claims.getString("aud"));
        assertEquals("ada@example.com", claims.getString("email"));
        assertTrue(answer.getJSONObject("data").getString("debug").contains("client_type=missing"));
        String page = js.get(js.size() - 1);
        // Besides the reply, the last script sets a pending promise holding the same token for the
        // page.
        assertTrue(page.contains("window.__onedsaGoogleNativePending=p") && page.contains(token));
        // The flow is over, so a new sign-in would not be refused.
        assertFalse(GoogleSignInHelper.isInFlight());
        assertTrue(ShadowLog.getLogsForTag("OneDSA_GOOGLE_AUTH").stream()
                .anyMatch(l -> l.msg.equals("FIREBASE_SIDECHANNEL ok=true")));
    }

    @Test
    public void noPlayServicesIsRefusedAndNoAccountEndsAfterAllStages() throws Exception {
        MainActivity activity = start(false);
        JSONObject err = answer(call(activity, "signInWithGoogle", "{}")).getJSONObject("error");
        assertEquals("play_services", err.getString("code"));
        // With no Play Services the call is refused straight away, and the debug text gives status
        // 1.
        assertTrue(err.getJSONObject("data").getString("debug").contains("play_services status=1"));

        activity = start(true);
        long t0 = SystemClock.uptimeMillis();
        err = answer(call(activity, "signInWithGoogle", "{}")).getJSONObject("error");
        assertEquals("no_credential", err.getString("code"));
        assertTrue(err.getJSONObject("data").getString("debug").contains("stage=button"));
        // With Play Services but no account, every stage runs and fails with no_credential, ending
        // at the button stage after exactly 500 ms of clock time.
        assertEquals(500, SystemClock.uptimeMillis() - t0);
    }

    @Test
    public void aSecondStartIsRefusedWhileInFlightUnlessTheFirstIsStale() {
        MainActivity activity = start(true, "ada@example.com");
        String[][] got = new String[3][];
        GoogleSignInHelper.startNativeSignIn(activity, "", "", (t, e, d, n) -> got[0] = new String[] {t, e});
        GoogleSignInHelper.startNativeSignIn(activity, "", "", (t, e, d, n) -> got[1] = new String[] {t, e});
        // While the first sign-in is in flight, a second is refused synchronously with
        // in_progress.
        assertEquals("in_progress", got[1][1]);
        // Moving the clock 90 s ahead makes the first attempt stale, so the next start is
        // accepted.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 90_000L);
        GoogleSignInHelper.startNativeSignIn(activity, "", "", (t, e, d, n) -> got[2] = new String[] {t, e});
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The stale first attempt never calls back, and the accepted one receives a JWT-shaped
        // token.
        assertNull(got[0]);
        assertTrue(got[2][0].startsWith("eyJ"));
    }

    @Test
    public void debugTextSentToThePageHasJwtShapedTextRedacted() {
        MainActivity activity = start(true);
        GoogleSignInHelper.notifyError(activity, "unavailable", "seen eyJhbGci.eyJzdWIi.c2ln end");
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascript();
        // Text of three dot-joined segments starting with eyJ is replaced with [redacted] before
        // the page sees it.
        assertTrue(page.contains("\"debug\":\"seen [redacted] end\""));
    }

    @Test
    public void credentialErrorsAreClassifiedAndDecideTheNextStage() {
        Exception setup = new GetCredentialCancellationException("cancelled by the user");
        setup.initCause(new IllegalStateException("28444: Developer console is not set up correctly."));
        // A cancellation whose cause is a developer-console setup error counts as misconfigured,
        // not as the user cancelling.
        assertEquals("misconfigured", GoogleSignInHelper.classifyCredentialError(setup));
        assertFalse(GoogleSignInHelper.isExplicitUserCancel(setup));
        assertEquals("no_credential", GoogleSignInHelper.classifyCredentialError(new NoCredentialException("[10]")));
        // A cancellation with no message, or an interruption saying User canceled, counts as
        // cancelled; other interruptions are interrupted, and unknown exceptions are unavailable.
        assertEquals("cancelled", GoogleSignInHelper.classifyCredentialError(new GetCredentialCancellationException(null)));
        assertEquals("cancelled", GoogleSignInHelper.classifyCredentialError(new GetCredentialInterruptedException("User canceled")));
        assertEquals("interrupted", GoogleSignInHelper.classifyCredentialError(new GetCredentialInterruptedException("busy")));
        assertEquals("unavailable", GoogleSignInHelper.classifyCredentialError(new RuntimeException("x")));
        assertTrue(GoogleSignInHelper.isDeveloperSetupError("Unknown Calling Package"));
        // An empty message is not a setup error.
        assertFalse(GoogleSignInHelper.isDeveloperSetupError(""));

        // The stage after 0 is 1 on no_credential unless the third argument is true, which ends
        // the flow with -1.
        assertEquals(1, GoogleSignInHelper.nextGoogleIdStage(0, "no_credential", false));
        assertEquals(-1, GoogleSignInHelper.nextGoogleIdStage(0, "no_credential", true));
        // Stage 1 with no error moves to 2, and an interruption at stage 2 starts again at 0.
        assertEquals(2, GoogleSignInHelper.nextGoogleIdStage(1, null, false));
        assertEquals(0, GoogleSignInHelper.nextGoogleIdStage(2, "interrupted", false));
        // no_credential at the last stage, unavailable with the third argument true, cancelled and
        // in_progress all end with -1.
        assertEquals(-1, GoogleSignInHelper.nextGoogleIdStage(2, "no_credential", false));
        assertEquals(-1, GoogleSignInHelper.nextGoogleIdStage(2, "unavailable", true));
        assertEquals(-1, GoogleSignInHelper.nextGoogleIdStage(1, "cancelled", false));
        assertEquals(-1, GoogleSignInHelper.nextGoogleIdStage(1, "in_progress", false));
    }

    @Test
    public void webClientIdsAreResolvedAndDescribed() {
        MainActivity activity = start(true);
        // The resource id is preferred over the id the page sends.
        assertEquals(RES_CLIENT, GoogleSignInHelper.resolveWebClientId(activity, JS_CLIENT));
        // Reports which input the resolved id equals: resource first, then js; the literal
        // YOUR_PROJECT_NUMBER web form is hardcoded, an empty resolved id gives none, and anything
        // else gives unknown.
        assertEquals("resource", GoogleSignInHelper.resolveClientSource(RES_CLIENT, JS_CLIENT, RES_CLIENT));
        assertEquals("js", GoogleSignInHelper.resolveClientSource("", JS_CLIENT, JS_CLIENT));
        assertEquals("hardcoded", GoogleSignInHelper.resolveClientSource("", "",
                "YOUR_PROJECT_NUMBER-YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"));
        assertEquals("none", GoogleSignInHelper.resolveClientSource(RES_CLIENT, "", ""));
        assertEquals("unknown", GoogleSignInHelper.resolveClientSource("", "", JS_CLIENT));

        // Null is missing, the two YOUR_PROJECT_NUMBER forms name android and web, other ids
        // ending in apps.googleusercontent.com give unknown_google_oauth, and other text is
        // invalid.
        assertEquals("missing", GoogleSignInHelper.oauthClientType(null));
        assertEquals("android", GoogleSignInHelper.oauthClientType(
                "YOUR_PROJECT_NUMBER-YOUR_ANDROID_CLIENT_ID.apps.googleusercontent.com"));
        assertEquals("web", GoogleSignInHelper.oauthClientType(
                "YOUR_PROJECT_NUMBER-YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"));
        assertEquals("unknown_google_oauth", GoogleSignInHelper.oauthClientType(JS_CLIENT));
        assertEquals("invalid", GoogleSignInHelper.oauthClientType("abc"));
        // The project number is the leading digits before the first dash; nothing before the dash,
        // or a non-digit there, gives an empty string.
        assertEquals("123", GoogleSignInHelper.oauthProjectNumber(JS_CLIENT));
        assertEquals("", GoogleSignInHelper.oauthProjectNumber("-1.apps"));
        assertEquals("", GoogleSignInHelper.oauthProjectNumber("12a-b"));
    }
}
