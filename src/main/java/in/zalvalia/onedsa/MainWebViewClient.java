/*
 * Splits each finished page load into staged work. A posted first stage marks the WebView ready
 * and reads the page's session. A second stage, posted for the next animation frame, turns on the
 * analytics and Meta gates and then the ads SDK. Every page load repeats these stages, and the
 * first stage's readiness timing only takes effect once.
 */
package in.zalvalia.onedsa;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.analytics.FirebaseAnalytics;

/** MainActivity's WebView client: the staged work after each page load. */
final class MainWebViewClient extends WebViewClient {
    final MainActivity activity;

    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Posted rather than run inline, so the first stage runs after onPageFinished returns.
        view.post(new MainWebViewClientRunnable(this, view, 0));
        // The second stage waits for the next frame to be drawn; the page_view follows it, once
        // analytics collection is on.
        view.postOnAnimation(new MainWebViewClientRunnable(this, view, 1));
        view.postOnAnimation(new WebViewRunnable(view, 0));
    }

    /** Logs the loaded page as a page_view. */
    static void handlePageView(WebView view) {
        Bundle params = new Bundle();
        // getUrl gives the WebView's URL when this runs, which may differ from the url
        // onPageFinished was given.
        params.putString("page_location", view.getUrl());
        // FirebaseAnalytics is a process-wide singleton, so it is given the application context.
        FirebaseAnalytics.getInstance(view.getContext().getApplicationContext()).logEvent("page_view", params);
    }

    /** The WebView is ready; the tray hook reads the page's session. */
    static void dispatchPageLoadedFirst(MainWebViewClient owner, WebView view) {
        MainActivity.markWebViewReady();
        // The same WebViewRunnable kind 1 that attachTrayHook posts.
        view.post(new WebViewRunnable(view, 1));
    }

    /** After the first frame: the analytics and Meta gates, then the ads SDK. */
    static void dispatchPageLoadedSecond(MainWebViewClient owner, WebView view) {
        // The gates are enabled before the ads SDK is ensured.
        FirebaseAnalyticsGate.enableAfterFirstFrame(owner.activity);
        MetaSdkGate.enableAfterFirstFrame(owner.activity);
        AdMobSlotPlugin.ensureAdsSdk(owner.activity);
    }
}
