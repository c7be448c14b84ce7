/*
 * Starts MainActivity from the package's launcher intent and checks the wiring a cold start sets
 * up: the application class, the current and resumed activity, the first page at ORIGIN, the
 * plugins, and the WebView client. It then finishes a page load and checks what the client runs
 * afterwards.
 */
package in.zalvalia.onedsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.ArrayList;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherIntentStartsTheBridgeWithItsPluginsAndPageLoadsRunTheClient() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneDsaApp);
        assertEquals(activity, MainActivity.getCurrent());
        assertTrue(MainActivity.isUiResumed());
        WebView webView = activity.getBridge().getWebView();
        ShadowWebView page = shadowOf(webView);
        assertEquals(AppLinks.ORIGIN, page.getLastLoadedUrl());
        // The plugin ids must come out in exactly this order.
        assertEquals(Arrays.asList("AdMobSlot", "NotificationGate", "OneDsaAuth"),
                new ArrayList<>(activity.getBridge().getPlugins().keySet()));
        assertTrue(page.getWebViewClient() instanceof MainWebViewClient);

        page.getWebViewClient().onPageFinished(webView, AppLinks.ORIGIN);
        // 100 ms after onPageFinished the WebView counts as ready, and the last script evaluated
        // is the tray hook.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(MainActivity.isWebViewReady());
        assertEquals(MainActivity.TRAY_HOOK_JS, page.getLastEvaluatedJavascript());
    }
}
