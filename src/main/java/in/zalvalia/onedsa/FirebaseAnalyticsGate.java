/*
 * Turns on analytics collection once, logs a ready event, and logs campaign details from a launch
 * URL recorded earlier. noteLaunchUri must run before enableAfterFirstFrame for a launch URL to be
 * considered, since applyLaunchCampaign is called only from there, and lastCampaignUri keeps the
 * same URL from being logged twice.
 */
package in.zalvalia.onedsa;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Enables Firebase Analytics collection and logs UTM campaign parameters taken from the launch URL.
 */
public final class FirebaseAnalyticsGate {

    private static final String TAG = "PortalAnalytics";
    private static final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Only the most recent accepted launch URL is kept; each accepted call overwrites it.
     */
    private static volatile String launchUri;
    private static volatile String lastCampaignUri;

    private FirebaseAnalyticsGate() {}

    /** Enables Analytics collection once; later calls do nothing unless the earlier attempt failed. */
    public static void enableAfterFirstFrame(Context context) {
        if (context == null || !enabled.compareAndSet(false, true)) return;
        try {
            FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context.getApplicationContext());
            fa.setAnalyticsCollectionEnabled(true);
            Bundle params = new Bundle();
            params.putString("package_name", BuildConfig.APPLICATION_ID);
            fa.logEvent("onedsa_ready", params);
            applyLaunchCampaign(fa);
            Log.i(TAG, "Firebase Analytics collection enabled");
        } catch (Exception e) {
            enabled.set(false);
            Log.w(TAG, "Firebase Analytics unavailable (missing google-services.json?)", e);
        }
    }

    /** Records an https launch URL on the app host for later campaign logging. */
    public static void noteLaunchUri(Uri uri) {
        try {
            // Non-https URIs, other hosts and any exception while reading the URI leave the
            // previous value unchanged.
            if (uri == null || !"https".equalsIgnoreCase(uri.getScheme())) return;
            String host = uri.getHost();
            if (host == null || !AppLinks.HOST.equalsIgnoreCase(host)) return;
            launchUri = uri.toString();
        } catch (Exception ignore) {}
    }

    private static void applyLaunchCampaign(FirebaseAnalytics fa) {
        String src = launchUri;
        if (src == null || src.equals(lastCampaignUri)) return;
        try {
            Uri uri = Uri.parse(src);
            String utmSource = uri.getQueryParameter("utm_source");
            String utmMedium = uri.getQueryParameter("utm_medium");
            String utmCampaign = uri.getQueryParameter("utm_campaign");
            // Only parameters present are sent: a URL with just utm_source=news logs
            // CAMPAIGN_DETAILS with the source alone.
            if (utmSource == null && utmMedium == null && utmCampaign == null) {
                lastCampaignUri = src; // avoid re-walking the same non-UTM URL
                return;
            }
            Bundle params = new Bundle();
            if (utmSource != null) params.putString(FirebaseAnalytics.Param.SOURCE, utmSource);
            if (utmMedium != null) params.putString(FirebaseAnalytics.Param.MEDIUM, utmMedium);
            if (utmCampaign != null) params.putString(FirebaseAnalytics.Param.CAMPAIGN, utmCampaign);
            fa.logEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, params);
            // Marked only after logging, so a URL whose event was not logged is not recorded as
            // done.
            lastCampaignUri = src;
        } catch (Exception ignore) {}
    }
}
