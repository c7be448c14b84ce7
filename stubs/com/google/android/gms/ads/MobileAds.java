// Stand-in for the Google Mobile Ads SDK's MobileAds: keeps the request configuration and
// reports initialization on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        MobileAds.requestConfiguration = requestConfiguration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() {};
        // Nothing is initialized here, and completion is always posted on the next main-loop turn.
        new Handler(context.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
