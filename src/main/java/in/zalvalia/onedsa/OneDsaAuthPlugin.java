/*
 * Exposes native sign-in to the web layer as a Capacitor plugin. On load it hands the bridge's
 * WebView to MainActivity's tray hook when the host activity is a MainActivity. openAuthTab and
 * signInWithGoogle delegate to GoogleSignInHelper with an activity taken from the plugin or from
 * MainActivity.getCurrent. Sign-in settles the JS call from the helper's callback, while
 * openAuthTab and signOut resolve right after starting the work.
 */
package in.zalvalia.onedsa;

import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "OneDsaAuth")
public class OneDsaAuthPlugin extends Plugin {

    @Override
    public void load() {
        // The bridge or WebView may be missing during load; the hook is attached only when the
        // WebView exists and the activity is a MainActivity.
        WebView webView = null;
        if (getBridge() != null) {
            webView = getBridge().getWebView();
        }
        AppCompatActivity activity = getActivity();
        if (activity instanceof MainActivity && webView != null) {
            ((MainActivity) activity).attachTrayHook(webView);
        }
    }

    @PluginMethod
    public void openAuthTab(PluginCall call) {
        String url = call.getString("url", "");
        MainActivity activity = MainActivity.getCurrent();
        if (activity == null) { call.reject("unavailable", "unavailable"); return; }
        // Resolves as soon as the flow starts; the outcome does not come back through this call.
        GoogleSignInHelper.startNativeFromAuthorizeUrl(activity, url);
        call.resolve();
    }

    /**
     * Native Google Sign-In; resolves with the idToken (and the nonce when one is returned).
     */
    @PluginMethod
    public void signInWithGoogle(PluginCall call) {
        String webClientId = call.getString("webClientId", "");
        String nonce = call.getString("nonce", "");
        MainActivity activity;
        AppCompatActivity pluginActivity = getActivity();
        // Prefers the plugin's own activity and falls back to the current MainActivity when the
        // plugin is hosted by another activity.
        if (pluginActivity instanceof MainActivity) {
            activity = (MainActivity) pluginActivity;
        } else {
            activity = MainActivity.getCurrent();
        }
        if (activity == null) {
            Log.e("OneDSA_GOOGLE_AUTH", "plugin_reject activity_null id_token_obtained=false");
            call.reject("Google Sign-In couldn't be completed. Please try again.", "unavailable");
            return;
        }
        GoogleSignInHelper.startNativeSignIn(
            activity,
            webClientId,
            nonce,
            (idToken, errorCode, debugMessage, nonceReturned) -> {
                // Success needs a non-empty token; an empty string takes the error path.
                if (idToken != null && !idToken.isEmpty()) {
                    // Logs only flags, never the token or the nonce.
                    Log.i("OneDSA_GOOGLE_AUTH", "plugin_resolve id_token_obtained=true supabase_attempted=false nonce_returned="
                        + (nonceReturned != null && !nonceReturned.isEmpty()));
                    JSObject ret = new JSObject();
                    ret.put("idToken", idToken);
                    if (debugMessage != null && !debugMessage.isEmpty()) {
                        ret.put("debug", debugMessage);
                    }
                    if (nonceReturned != null && !nonceReturned.isEmpty()) {
                        ret.put("nonce", nonceReturned);
                    }
                    call.resolve(ret);
                    return;
                }
                // A missing error code becomes unavailable, so JS always receives a code.
                String code = errorCode != null && !errorCode.isEmpty() ? errorCode : "unavailable";
                Log.e("OneDSA_GOOGLE_AUTH", "plugin_reject code=" + code + " id_token_obtained=false supabase_attempted=false");
                JSObject payload = new JSObject();
                if (debugMessage != null && !debugMessage.isEmpty()) {
                    payload.put("debug", debugMessage);
                }
                // Only cancelled gets its own message; every other failure shares the retry
                // message, with the helper's debug text in the payload when present.
                if ("cancelled".equals(code)) {
                    call.reject("Google sign-in was cancelled.", code, payload);
                } else {
                    call.reject("Google Sign-In couldn't be completed. Please try again.", code, payload);
                }
            }
        );
    }

    @PluginMethod
    public void signOut(PluginCall call) {
        GoogleSignInHelper.signOutFirebase();
        call.resolve();
    }
}
