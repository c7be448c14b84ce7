// Stand-in for the Meta (Facebook) SDK: keeps its settings and checks its setup order;
// nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile String clientToken;
    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled;
    private static volatile Context applicationContext;
    private static volatile boolean fullyInitialized;

    private FacebookSdk() {}

    public static void setApplicationId(String id) { applicationId = id; }

    public static void setClientToken(String token) { clientToken = token; }

    public static void setAutoInitEnabled(boolean flag) { autoInitEnabled = flag; }

    public static void setAutoLogAppEventsEnabled(boolean flag) { autoLogAppEventsEnabled = flag; }

    public static String getApplicationId() { return applicationId; }

    public static boolean getAutoLogAppEventsEnabled() { return autoLogAppEventsEnabled; }

    @Deprecated
    public static void sdkInitialize(Context context) {
        // Only the setters supply these values; the Facebook SDK also reads them from the
        // manifest's metadata.
        if (applicationId == null || clientToken == null) {
            throw new IllegalStateException("A valid Facebook app id and client token must be set");
        }
        applicationContext = context.getApplicationContext();
        Log.i("FacebookSdk", "initialized for app " + applicationId);
    }

    public static void fullyInitialize() {
        if (applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized, call sdkInitialize first");
        }
        // Follows the auto-init flag, so with it off the SDK never counts as fully initialized;
        // the Facebook SDK's fullyInitialize always sets that state to true.
        fullyInitialized = autoInitEnabled;
    }

    public static boolean isFullyInitialized() { return fullyInitialized; }
}
