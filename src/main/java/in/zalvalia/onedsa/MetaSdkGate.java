/*
 * Initializes the Meta SDK at most once per process, but only after the app id and client token
 * resources pass a shape check. It then activates app-event logging and logs a ready event. An
 * atomic flag blocks repeat calls and is reset when setup is skipped or fails, so a later call can
 * try again.
 */
package in.zalvalia.onedsa;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/** Initializes the Meta SDK at most once, when the app id and client token are configured. */
public final class MetaSdkGate {

  private static final String TAG = "BrightwayMeta";
  private static final AtomicBoolean enabled = new AtomicBoolean(false);

  private MetaSdkGate() {}

  public static void enableAfterFirstFrame(final Context context) {
    // compareAndSet lets only the first caller proceed; repeated or concurrent calls return at
    // once while the flag is held.
    if (context == null || !enabled.compareAndSet(false, true)) return;
    try {
      Context app = context.getApplicationContext();
      String appId = app.getString(R.string.facebook_app_id);
      String token = app.getString(R.string.facebook_client_token);
      if (!isConfigured(appId, token)) {
        // Releasing the flag lets a later call retry once the resources are filled in.
        enabled.set(false);
        Log.i(TAG, "Meta SDK skipped (set facebook_app_id and facebook_client_token)");
        return;
      }

      FacebookSdk.setApplicationId(appId);
      FacebookSdk.setClientToken(token);
      FacebookSdk.setAutoInitEnabled(true);
      FacebookSdk.setAutoLogAppEventsEnabled(true);
      FacebookSdk.sdkInitialize(app);
      FacebookSdk.fullyInitialize();
      if (app instanceof Application) {
        AppEventsLogger.activateApp((Application) app);
      }
      AppEventsLogger.newLogger(app).logEvent("onedsa_ready");
      Log.i(TAG, "Meta SDK initialized");
    } catch (Throwable t) {
      enabled.set(false);
      Log.w(TAG, "Meta SDK init failed", t);
    }
  }

  /**
   * After trimming, the token needs at least 8 characters and the id at least 8 characters, all
   * digits. For example, "1234567" fails and "12345678" passes.
   */
  public static boolean isConfigured(String appId, String token) {
    if (appId == null || token == null) return false;
    String id = appId.trim();
    String tok = token.trim();
    if (tok.length() < 8 || id.length() < 8) return false;
    for (int i = 0; i < id.length(); i++) {
      if (!Character.isDigit(id.charAt(i))) return false;
    }
    return true;
  }
}
