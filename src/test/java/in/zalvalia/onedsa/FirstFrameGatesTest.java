/*
 * Tests the gates that start Firebase Analytics and the Meta SDK after the first page frame.
 * FirebaseAnalyticsGate keeps a static enabled flag, takes UTM parameters from launch links on the
 * app host, and logs one ready event per enable and each campaign once. MetaSdkGate starts only
 * when an app id and client token pass isConfigured. Results are read from Robolectric's log tags,
 * and newProcess resets the analytics flag so each enable starts fresh.
 */
package in.zalvalia.onedsa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirstFrameGatesTest {
    private static final String UTM = "https://" + AppLinks.HOST + "/q?utm_source=news&utm_medium=mail&utm_campaign=";
    private static final String READY = "event onedsa_ready package_name=" + BuildConfig.APPLICATION_ID;

    /** Analytics enables once per process (other tests load pages too): start each test as a new process. */
    @Before
    public void newProcess() throws Exception {
        Field f = FirebaseAnalyticsGate.class.getDeclaredField("enabled");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(null)).set(false);
        // Collection is also switched off so an enable in the test has to turn it on again.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).setAnalyticsCollectionEnabled(false);
    }

    private static List<String> logs(String tag, String prefix) {
        // Returns the messages logged under a tag that begin with the prefix; an empty prefix
        // returns all of them.
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg)
                .filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void aPageLoadEnablesAnalyticsAndLogsTheLaunchCampaign() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(UTM + "spring"));
        WebView webView = Robolectric.buildActivity(MainActivity.class, launch).setup().get().getBridge().getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, UTM + "spring");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One page load logs one ready event and one campaign built from the launch link's utm
        // parameters, and Meta is skipped once because it is not configured.
        assertEquals(asList(READY), logs("FA", "event onedsa"));
        assertEquals(asList("event campaign_details campaign=spring medium=mail source=news"), logs("FA", "event campaign"));
        assertEquals(1, logs("BrightwayMeta", "Meta SDK skipped").size());
        assertEquals(1, logs("FA", "event page_view").size());
    }

    @Test
    public void analyticsEnablesOnceRetriesAfterAFailureAndLogsEachCampaignOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FirebaseAnalyticsGate.noteLaunchUri(Uri.parse(UTM + "summer"));
        // Only https links on the app host are noted; the http link and the other host add no
        // campaign.
        FirebaseAnalyticsGate.noteLaunchUri(Uri.parse("http://" + AppLinks.HOST + "/?utm_source=x"));
        FirebaseAnalyticsGate.noteLaunchUri(Uri.parse("https://other.example/?utm_source=x"));
        // A context without a base makes the enable fail once with an unavailable log, and the
        // flag is left unset so the next call retries.
        FirebaseAnalyticsGate.enableAfterFirstFrame(new ContextWrapper(null));
        FirebaseAnalyticsGate.enableAfterFirstFrame(app);
        // The third call finds analytics already enabled and logs nothing, so only one ready event
        // appears before the reset.
        FirebaseAnalyticsGate.enableAfterFirstFrame(app);
        assertEquals(1, logs("PortalAnalytics", "Firebase Analytics unavailable").size());
        assertEquals(asList(READY), logs("FA", "event onedsa"));
        newProcess();
        FirebaseAnalyticsGate.enableAfterFirstFrame(app);
        // A link noted after enabling but without utm parameters produces no campaign.
        FirebaseAnalyticsGate.noteLaunchUri(Uri.parse("https://" + AppLinks.HOST + "/plain"));
        newProcess();
        FirebaseAnalyticsGate.enableAfterFirstFrame(app);
        // Noted after enabling, this link on the upper-case host is logged at once, with only the
        // campaign it carries.
        FirebaseAnalyticsGate.noteLaunchUri(Uri.parse("https://APP.portal.example/?utm_campaign=fall"));
        newProcess();
        FirebaseAnalyticsGate.enableAfterFirstFrame(app);
        // Four enables across the simulated processes give four ready events, while summer and
        // fall are each logged once.
        assertEquals(4, logs("FA", "event onedsa").size());
        assertEquals(asList("event campaign_details campaign=summer medium=mail source=news",
                "event campaign_details campaign=fall"), logs("FA", "event campaign"));
    }

    @Test
    public void metaSkipsUntilConfiguredRetriesAfterAFailureAndStartsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        Resources configuredRes = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Resources that return an 8-digit app id and an 8-character token and otherwise
                // fall through to the real strings.
                return id == R.string.facebook_app_id ? "123456789" : id == R.string.facebook_client_token ? "abcdefgh" : super.getString(id);
            }
        };
        // An Application backed by the real one whose resources carry those values.
        Application configured = new Application() {
            { attachBaseContext(app); }
            @Override public Context getApplicationContext() { return this; }
            @Override public Resources getResources() { return configuredRes; }
        };
        MetaSdkGate.enableAfterFirstFrame(app);
        // The unconfigured app is skipped; a context without a base fails, and neither stops a
        // later start.
        MetaSdkGate.enableAfterFirstFrame(new ContextWrapper(null));
        MetaSdkGate.enableAfterFirstFrame(configured);
        // Once initialised, a second call adds no log.
        MetaSdkGate.enableAfterFirstFrame(configured);
        assertEquals(asList("Meta SDK skipped (set facebook_app_id and facebook_client_token)", "Meta SDK init failed",
                "Meta SDK initialized"), logs("BrightwayMeta", ""));
        // App events are logged with the app id first: one activate event for the package and one
        // ready event.
        assertEquals(asList("123456789 fb_mobile_activate_app " + BuildConfig.APPLICATION_ID, "123456789 onedsa_ready"),
                logs("AppEvents", ""));

        // Both values are trimmed; the id must be all digits and at least 8 long, the token at
        // least 8 characters, and null fails either.
        assertTrue(MetaSdkGate.isConfigured(" 12345678 ", " abcdefgh "));
        assertFalse(MetaSdkGate.isConfigured("1234567", "abcdefgh"));
        assertFalse(MetaSdkGate.isConfigured("12345678", "abcdefg"));
        assertFalse(MetaSdkGate.isConfigured("1234567a", "abcdefgh"));
        assertFalse(MetaSdkGate.isConfigured(null, "abcdefgh"));
        assertFalse(MetaSdkGate.isConfigured("12345678", null));
    }
}
