/*
 * Drives the AdMobSlot plugin end to end in Robolectric: calls enter through the bridge's
 * androidBridge interface as JSON messages, and every script the app then evaluates in the WebView
 * is captured by the Page shadow. A call's outcome is read back from the captured script carrying
 * its callbackId, and window events are counted by substring. Time only moves when the main looper
 * is idled, so each test's idle lengths set which timers have fired. The ad itself is checked
 * through the second child of the activity's content view.
 */
package in.zalvalia.onedsa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.getcapacitor.Bridge;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdSlotTest.Page.class)
public class AdSlotTest {
    /** Keeps every script the app evaluates in the page. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static, so it spans activities within a test; start clears it, and answer and count read
         * from it.
         */
        static final List<String> js = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            js.add(script);
            // Recording first and then delegating keeps the shadow's own last-evaluated
            // bookkeeping intact.
            super.evaluateJavascript(script, callback);
        }
    }

    static final String UNIT = AdMobSlotPlugin.TEST_NATIVE_AD_UNIT_ID;
    private MainActivity act;
    private WebView wv;

    /** Launches the app, loads the page and, if asked, waits until ads may load. */
    private void start(boolean ready) {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        wv = act.getBridge().getWebView();
        // Cleared before the page finishes, so scripts from an earlier activity in the same test
        // cannot answer a later call id.
        Page.js.clear();
        shadowOf(wv).getWebViewClient().onPageFinished(wv, AppLinks.ORIGIN);
        // The 2000 ms idle gives readiness time to arrive after the page finished; ready false
        // idles 0 ms, so loads meet a page that is not ready yet.
        idle(ready ? 2000 : 0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void call(String id, String method, String options) {
        ((Bridge) shadowOf(wv).getJavascriptInterface("androidBridge")).postMessage("{\"pluginId\":\"AdMobSlot\",\"methodName\":\""
                + method + "\",\"options\":" + options + ",\"callbackId\":\"" + id + "\"}");
    }

    private void load(String id, String adId) {
        call(id, "load", "{\"adId\":\"" + adId + "\"}");
    }

    /** The page's answer to a call: its success and data or error, or null while it is unsettled. */
    private static String answer(String id) {
        String key = "\"callbackId\":\"" + id + "\"";
        for (String s : Page.js) {
            // The first script with the id wins; the text runs from the success key to two
            // characters before the script's end, for example "\"success\":true,\"data\":{}" for a
            // settled destroy.
            if (s.contains(key)) return s.substring(s.indexOf("\"success\""), s.length() - 2);
        }
        return null;
    }

    private static long count(String part) {
        // Counting matching scripts lets tests assert that an event was dispatched exactly once.
        return Page.js.stream().filter(s -> s.contains(part)).count();
    }

    private FrameLayout holder() {
        ViewGroup content = act.findViewById(android.R.id.content);
        // Child 1 of the content view is the ad holder; with no second child, as after a destroy,
        // this returns null.
        return content.getChildCount() > 1 ? (FrameLayout) content.getChildAt(1) : null;
    }

    @Test
    public void loadResolvesWithHeightAndThePageGetsStatusAndHeightEvents() {
        start(true);
        load("c1", UNIT);
        idle(3000);
        String answer = answer("c1");
        // The answer must carry a positive heightDp, and h is that number with every non-digit
        // stripped.
        assertTrue(answer, answer.matches("\"success\":true,\"data\":\\{\"heightDp\":[1-9]\\d*}"));
        String h = answer.replaceAll("\\D", "");
        // The same height goes out three ways: a status event, a height event on the window, and a
        // height event for plugin listeners.
        assertEquals(1, count("'onedsa-ad-status',{detail:{ok:true,heightDp:" + h + ",error:''}}"));
        assertEquals(1, count("'onedsa-ad-height',{detail:{heightDp:" + h + "}}"));
        assertEquals(1, count("\"eventName\":\"height\",\"data\":{\"heightDp\":" + h + "}"));
        NativeAdView ad = (NativeAdView) holder().getChildAt(0);
        assertEquals("Test native ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Test ad for ad unit " + UNIT, ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());

        call("d", "destroy", "{}");
        idle(0);
        assertEquals("\"success\":true,\"data\":{}", answer("d"));
        assertNull(holder());
    }

    @Test
    public void nativeBridgeLoadsPlacesAndDestroysTheAd() {
        start(true);
        // Loads through the page's OneDsaNativeAds interface instead of a plugin call, so no
        // callback id is involved.
        MainActivity.NativeAdsJs page = (MainActivity.NativeAdsJs) shadowOf(wv).getJavascriptInterface("OneDsaNativeAds");
        page.load(UNIT);
        idle(3000);
        assertEquals(1, count("'onedsa-ad-status',{detail:{ok:true"));
        // A loaded ad stays hidden until a frame makes it visible.
        assertEquals(View.GONE, holder().getVisibility());
        page.setFrame(40, true, -1, -1, -1, -1);
        idle(0);
        assertEquals(View.VISIBLE, holder().getVisibility());
        // The holder's top margin follows the first setFrame argument.
        assertEquals(40, ((FrameLayout.LayoutParams) holder().getLayoutParams()).topMargin);
        page.destroy();
        idle(0);
        assertNull(holder());
    }

    @Test
    public void loadsBeforeReadinessAreDeferredWithinTheirBudget() {
        // adsSdkStarted is static, as the next test shows, so the later activities here run with
        // the SDK already started by this first load.
        start(true);
        load("c0", UNIT);
        idle(3000);
        start(false);
        // Nine loads arrive before readiness, each newer one replacing the one waiting.
        for (int i = 1; i <= 9; i++) load("c" + i, UNIT);
        idle(0);
        assertEquals("\"success\":false,\"error\":{\"message\":\"superseded\"}", answer("c7"));
        // c8 is still waiting: by this test the ninth deferred load is refused, and that refusal
        // does not replace c8.
        assertNull(answer("c8"));
        assertEquals("\"success\":false,\"error\":{\"message\":\"ads not ready\"}", answer("c9"));
        // The refusal also reaches the page once as a failed status with height 0.
        assertEquals(1, count("{ok:false,heightDp:0,error:'ads not ready'}"));
        idle(3000);
        assertTrue(answer("c8").startsWith("\"success\":true"));

        // A retry waits at least 400 ms; the bridge's destroy rejects the waiting call.
        start(false);
        idle(1400);
        load("e1", UNIT);
        // The load came 1400 ms after the page finished; at 399 ms it is still unanswered, and by
        // 401 ms it has succeeded.
        idle(399);
        assertNull(answer("e1"));
        idle(2);
        assertTrue(answer("e1").startsWith("\"success\":true"));
        start(false);
        load("e2", UNIT);
        call("d", "destroy", "{}");
        idle(3000);
        // A destroy that arrives while a load is deferred settles that load as destroyed and
        // leaves no holder.
        assertEquals("\"success\":false,\"error\":{\"message\":\"destroyed\"}", answer("e2"));
        assertNull(holder());
    }

    @Test
    public void aLoadBeforeThePageFinishedIsAnsweredAfterItsGraceWithTheSdkStartedAtTheFirstFrame() throws Exception {
        java.lang.reflect.Field started = AdMobSlotPlugin.class.getDeclaredField("adsSdkStarted");
        started.setAccessible(true);
        // Resets the static flag through reflection so this activity starts its SDK the way a
        // fresh process would.
        started.set(null, false); // as in a new process
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        wv = act.getBridge().getWebView();
        // This load comes before onPageFinished, so it must wait for the page.
        load("p", UNIT);
        idle(300);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, AppLinks.ORIGIN);
        idle(1550);
        // 1550 ms after the page finished the SDK has started.
        assertTrue((Boolean) started.get(null));
        idle(450);
        // The early load is answered once 2000 ms have passed since the page finished.
        assertTrue(answer("p"), answer("p").startsWith("\"success\":true"));
    }

    @Test
    public void failedLoadEscapesItsMessageAndStartsTheCooldown() {
        start(true);
        // As JSON this id holds a quote, a backslash and a newline.
        load("f1", "bad'id\\\\x\\ny");
        idle(3000);
        assertEquals("\"success\":false,\"error\":{\"message\":\"Invalid ad unit id: bad'id\\\\x\\ny\"}", answer("f1"));
        // In the single-quoted event script the quote becomes \', the backslash is doubled and the
        // newline turns into a space, while the JSON answer keeps JSON escapes.
        assertEquals(1, count("'onedsa-ad-status',{detail:{ok:false,heightDp:0,error:'Invalid ad unit id: bad\\'id\\\\x y'}}"));
        assertEquals(1, count("'onedsa-ad-height',{detail:{heightDp:0}}"));
        load("f2", "bad'id\\\\x\\ny");
        idle(59_000);
        // Retrying the failed unit 3 s after the failure is refused as cooldown without a new
        // status event, so the ok:false count stays 1.
        assertEquals("\"success\":false,\"error\":{\"message\":\"cooldown\"}", answer("f2"));
        assertEquals(1, count("ok:false"));
        load("f3", "bad'id\\\\x\\ny");
        idle(1000);
        // A retry about 62 s after the first failing load reaches the SDK again and fails with the
        // real error.
        assertTrue(answer("f3").contains("Invalid ad unit id"));
    }

    @Test
    public void newerCallsSupersedeAndDestroyRejectsTheWaitingCall() {
        start(true);
        load("s1", UNIT);
        idle(3000);
        load("s2", "ca-app-pub-1/2");
        load("s3", "ca-app-pub-1/2");
        // s2 is replaced by s3 before it settles, so only the newer call succeeds.
        idle(0);
        assertEquals("\"success\":false,\"error\":{\"message\":\"superseded\"}", answer("s2"));
        assertTrue(answer("s3").startsWith("\"success\":true"));
        load("s4", "ca-app-pub-1/3");
        call("d", "destroy", "{}");
        idle(0);
        // s4 is still waiting when destroy arrives, so it is rejected as destroyed.
        assertEquals("\"success\":false,\"error\":{\"message\":\"destroyed\"}", answer("s4"));
        assertNull(holder());
        // After the destroy, an older request that fails late leaves the newer load to its own ad.
        load("s5", "bad");
        load("s6", "ca-app-pub-1/4");
        idle(0);
        assertEquals("\"success\":false,\"error\":{\"message\":\"superseded\"}", answer("s5"));
        // s5 is superseded by s6, and whatever s5 did later leaves the holder showing s6's unit.
        assertTrue(answer("s6").startsWith("\"success\":true"));
        assertEquals("Test ad for ad unit ca-app-pub-1/4",
                ((TextView) holder().getChildAt(0).findViewById(R.id.ad_body)).getText().toString());
    }

    @Test
    public void cacheOfFourEvictsTheOldestButNotTheDisplayedAd() {
        start(true);
        List<View> views = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            load("a" + i, "ca-app-pub-2/" + i);
            idle(3000);
            views.add(holder().getChildAt(0));
        }
        // Four units are loaded and cached, each with its own view; reloading unit 1 reuses its
        // view.
        load("b1", "ca-app-pub-2/1");
        idle(0);
        assertSame(views.get(0), holder().getChildAt(0));
        // Unit 5 makes a fifth entry; the oldest, unit 1, is on screen, so unit 2 is evicted
        // instead.
        load("b5", "ca-app-pub-2/5");
        idle(0);
        load("b6", "ca-app-pub-2/1");
        idle(0);
        assertSame(views.get(0), holder().getChildAt(0));
        load("b7", "ca-app-pub-2/3");
        idle(0);
        // Unit 3 survived the eviction, so its cached view returns.
        assertSame(views.get(2), holder().getChildAt(0));
        load("b8", "ca-app-pub-2/2");
        idle(0);
        // Unit 2 was evicted, so a new view is built and the load still succeeds.
        assertNotSame(views.get(1), holder().getChildAt(0));
        assertTrue(answer("b8").startsWith("\"success\":true"));
    }

    @Test
    public void setFramePlacesClipsAndHidesTheHolder() {
        start(true);
        load("c", UNIT);
        idle(3000);
        int h = Integer.parseInt(answer("c").replaceAll("\\D", ""));
        // With the ad spanning top 50 to 50+h, a clip ending at 49+h cuts it and hides the holder,
        // a clip from 50 to 50+h contains it and shows it, and visible false hides it whatever the
        // top.
        String[] frames = {"\"top\":50", "\"top\":50,\"clipTop\":0,\"clipBottom\":" + (49 + h),
                "\"top\":50,\"clipTop\":50,\"clipBottom\":" + (50 + h), "\"top\":-20,\"left\":16,\"width\":300",
                "\"top\":50,\"visible\":false"};
        int[] visibility = {View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < frames.length; i++) {
            call("f" + i, "setFrame", "{" + frames[i] + "}");
            idle(0);
            assertEquals(frames[i], visibility[i], holder().getVisibility());
            assertEquals("\"success\":true,\"data\":{}", answer("f" + i));
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder().getLayoutParams();
        // After the loop, the margins keep left 16, width 300 and a top of 0, not the 50 that the
        // last, hidden frame asked for.
        assertEquals(0, lp.topMargin);
        assertEquals(16, lp.leftMargin);
        assertEquals(300, lp.width);
    }

    @Test
    public void usableNativeAdNeedsAHeadline() {
        assertFalse(AdMobSlotPlugin.isUsableNativeAd(null));
        // A usable ad needs a headline that is not null and not only whitespace.
        assertFalse(AdMobSlotPlugin.isUsableNativeAd(ad(null)));
        assertFalse(AdMobSlotPlugin.isUsableNativeAd(ad(" \t")));
        assertTrue(AdMobSlotPlugin.isUsableNativeAd(ad("Sale")));
    }

    private static NativeAd ad(String headline) {
        // A bare NativeAd whose only value is the headline, so usability is judged by that alone.
        return new NativeAd() {
            @Override public String getHeadline() { return headline; }
            @Override public String getBody() { return null; }
            @Override public String getCallToAction() { return null; }
            @Override public Image getIcon() { return null; }
            @Override public com.google.android.gms.ads.MediaContent getMediaContent() { return null; }
            @Override public String getAdvertiser() { return null; }
            @Override public Double getStarRating() { return null; }
            @Override public void destroy() { }
        };
    }
}
