// Stand-in for the Meta SDK's AppEventsLogger: writes app events to the log; nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private static final String TAG = "AppEvents";
    private final String appId;

    private AppEventsLogger(String appId) {
        this.appId = appId;
    }

    public static void activateApp(Application application) {
        // When the SDK is not initialized this silently does nothing, where the Meta SDK's
        // activateApp throws.
        if (FacebookSdk.isFullyInitialized() && FacebookSdk.getAutoLogAppEventsEnabled()) {
            Log.i(TAG, FacebookSdk.getApplicationId() + " fb_mobile_activate_app " + application.getPackageName());
        }
    }

    public static AppEventsLogger newLogger(Context context) {
        if (!FacebookSdk.isFullyInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, appId + " " + eventName);
    }
}
