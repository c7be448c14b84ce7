/*
 * Shows one AdMob native ad in a FrameLayout laid over the Activity content, placed above a slot
 * in the WebView page, after a UMP consent check. Loads arrive through Capacitor calls or the
 * static bridge methods and move to the UI thread. From there startLoad defers while the launch is
 * not ready, reuses a loading, displayed or cached ad, or runs consent and then an AdLoader
 * request. Loaded ads are inflated, bound and kept in a small insertion-ordered cache, and showing
 * one moves its view into the holder and records its height in dp. Results reach the page as a
 * resolved or rejected call plus onedsa-ad-status and onedsa-ad-height events, and setFrame then
 * positions or hides the holder. Most state belongs to the instance, while the consent and SDK
 * start flags are static and shared by the whole process.
 */
package in.zalvalia.onedsa;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Renders a single AdMob native ad in a native holder that is positioned over
 * the WebView slot, gated by the UMP consent flow. Emits
 * {@code onedsa-ad-status} and {@code onedsa-ad-height} events to the WebView.
 *
 * <p>JS methods:
 * <ul>
 *   <li>{@code load({adId})}   → {@code {heightDp}} or reject reason</li><li>{@code setFrame({top, visible, clipTop, clipBottom, left, width})} → {@code resolve()}</li>
 *   <li>{@code prefetch({adId})} → {@code resolve()}</li>
 *   <li>{@code destroy()} → {@code resolve()}</li>
 * </ul>
 */
@CapacitorPlugin(name = "AdMobSlot")
public class AdMobSlotPlugin extends Plugin {

    /**
     * Log tag for the warnings written when SDK start, ad caching or a load throws.
     */
    private static final String TAG = "OneDSAAds";
    /**
     * Launch grace and maximum wait, in ms, passed to MainActivity's readiness checks both when
     * starting the SDK and when deferring loads.
     */
    private static final long ADS_LAUNCH_GRACE_MS = 1500L;
    private static final long ADS_MAX_WAIT_MS = 20000L;
    /** Test native ad unit id. */
    static final String TEST_NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    /** Upper bound on cached native ads. */
    private static final int MAX_CACHED_NATIVE_ADS = 4;
    /**
     * Failed-request cooldown: repeat requests for the same ad ID are not sent
     * again for 60s.
     */
    private static final long FAIL_COOLDOWN_MS = 60_000L;
    /**
     * A load that arrives before the launch is ready is retried this many
     * times, then rejected.
     */
    private static final int MAX_DEFERRED_ATTEMPTS = 8;
    /** Last known UMP {@code canRequestAds()} result. */
    private static boolean canRequestAds = false;
    /** Set once the UMP flow has completed for this process. */
    private static boolean consentResolved = false;
    /** After a failed consent update, the UMP flow is not retried before this time. */
    private static long consentRetryAfterMs = 0L;
    /** Current plugin instance, used by the static bridge entry points. */
    private static AdMobSlotPlugin instance = null;
    /**
     * Single-flight flags for SDK start. Starting is set while the init runnable is queued and is
     * cleared in initAdsSdk's finally block. Started is set only when initialize returned without
     * throwing.
     */
    private static boolean adsSdkStarting = false;
    private static boolean adsSdkStarted = false;

    /** Time of the last native load failure per ad unit. */
    private final Map<String, Long> failedAtMs = new HashMap<>();

    /**
     * UI-thread handler for deferred load retries. cancelDeferred removes callbacks from this
     * handler, so retries must be posted here to stay cancellable.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Holder inside the Activity content area. */
    private FrameLayout holder;
    /** Bounded, insertion-ordered cache of native ads keyed by ad unit. */
    private final Map<String, CachedNative> nativeAdCache =
        new LinkedHashMap<>();
    /**
     * Ad unit whose network request is in flight. Together with pendingShowAdId it decides whether
     * a load or failure callback is still current. It is cleared by finishLoad, hideFailedAd and
     * destroyViews.
     */
    private String loadingAdId;
    /**
     * Ad unit with a prefetch in progress. A load for the same unit attaches its call and waits
     * for that prefetch instead of issuing a new request.
     */
    private String prefetchingAdId;

    /** Last measured height in dp of the displayed ad (0 = none). */
    private int lastHeightDp = 0;
    /**
     * The ad currently attached to the holder, or null. putCachedNative skips destroying this ad
     * when it replaces or evicts cache entries.
     */
    private NativeAd nativeAd;
    /**
     * Ad unit of nativeAd. A repeat load for this unit is answered from the displayed view without
     * a request.
     */
    private String loadedAdId;
    /**
     * Ad unit whose result should be shown when it arrives. startLoad sets it before trying the
     * cache or sending a request.
     */
    private String pendingShowAdId;
    /**
     * The single Capacitor call waiting on the current load. A newer call rejects it with
     * superseded, and finishLoad settles and clears it.
     */
    private PluginCall pendingLoad;
    /**
     * Latest ad unit and call waiting for the launch to become ready. A newer deferral replaces
     * both.
     */
    private String deferredAdId;
    private PluginCall deferredCall;
    /**
     * Runnable posted on mainHandler, kept so that cancelDeferred can remove it.
     */
    private Runnable deferredRetry;
    /**
     * Number of deferrals since the last load that passed the readiness checks. Once it reaches
     * MAX_DEFERRED_ATTEMPTS, the next deferral is rejected.
     */
    private int deferredAttempts;
    /** Single-shot guard for the deferred retry. */
    private boolean deferredScheduled;
    /**
     * Ad unit with a consent info update in flight. A repeat load for the same unit returns
     * without starting a second update.
     */
    private String consentPendingAdId;

    /**
     * Prefers the current plugin instance's Activity and falls back to MainActivity's current one.
     * It may return null.
     */
    private static Activity activity() {
        if (instance != null && instance.getActivity() != null) return instance.getActivity();
        return MainActivity.getCurrent();
    }

    /**
     * Positions the native holder over the JS slot (top, horizontal span,
     * visibility) and hides it when it falls outside the supplied clip range.
     */
    private void applyFrame(double top, boolean visible, double clipTop,
                            double clipBottom, double left, double width) {
        // Falls back to MainActivity when the plugin itself has no Activity.
        Activity act = getActivity();
        if (act == null) act = MainActivity.getCurrent();
        // Without an attached ad there is nothing to place, so the holder is hidden.
        if (act == null || !holderHasAd()) {
            hideHolder();
            return;
        }
        // GONE rather than INVISIBLE, so the hidden holder takes no layout space.
        if (!visible) {
            holder.setVisibility(View.GONE);
            return;
        }
        // Slot coordinates are in WebView viewport space; convert them using
        // the WebView's on-screen origin relative to the holder's parent.
        View browserView = webView();
        // Both origins stay at 0 when a view is missing, so the offset then defaults to the raw
        // slot coordinates.
        int[] browserOnScreen = {0, 0};
        int[] surfaceOnScreen = {0, 0};
        if (browserView != null) browserView.getLocationOnScreen(browserOnScreen);
        if (holder.getParent() instanceof View) {
            ((View) holder.getParent()).getLocationOnScreen(surfaceOnScreen);
        }
        // Slot values are scaled by display density into pixels. Example: top 100 at density 2.5,
        // with the WebView 60 px below the holder's parent, gives topPx 310.
        float density = act.getResources().getDisplayMetrics().density;
        int topOffset = browserOnScreen[1] - surfaceOnScreen[1];
        int topPx = (int) Math.round(top * density) + topOffset;
        // A zero height means no ad has been measured, so the holder is hidden rather than shown
        // at an unknown size.
        if (lastHeightDp <= 0) {
            hideHolder();
            return;
        }
        int heightPx = Math.round(lastHeightDp * density);
        // Clipping applies only to a valid range, where clipTop is not negative and clipBottom
        // lies above it. The -1 defaults skip this check.
        if (clipTop >= 0 && clipBottom > clipTop) {
            // Hide the ad unless it fits entirely within the clip range.
            int lo = (int) Math.round(clipTop * density) + topOffset;
            int hi = (int) Math.round(clipBottom * density) + topOffset;
            // Example: lo=300, hi=900, topPx=700, height 250 px. 950 > 900, so the ad is hidden
            // rather than shown partly.
            if (topPx < lo || topPx + heightPx > hi) {
                holder.setVisibility(View.GONE);
                return;
            }
        }
        // Reuses the holder's existing params when present, so their other fields survive.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        // Negative tops are clamped to 0, so a slot above the parent's edge pins the ad at the
        // top.
        lp.topMargin = Math.max(0, topPx);
        // An explicit slot width places the ad at the slot's left edge.
        if (width > 8.0) {
            int[] browserLocation = {0, 0};
            if (browserView != null) browserView.getLocationOnScreen(browserLocation);
            // Horizontal offset is the WebView's on-screen x relative to the parent. Example: left
            // 16 and width 328 at density 3 with offset 0 give leftMargin 48 and width 984 px.
            // Width is kept at 1 px or more and the margin at 0 or more.
            int leftOffset = browserLocation[0] - surfaceOnScreen[0];
            int pageLeft = leftOffset + (int) Math.round(left * density);
            int pageWidth = (int) Math.round(width * density);
            lp.width = Math.max(1, pageWidth);
            lp.leftMargin = Math.max(0, pageLeft);
            lp.gravity = Gravity.TOP | Gravity.START;
        } else {
            // With no width above 8, the ad spans the parent and is centered.
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        holder.setLayoutParams(lp);
        holder.setVisibility(View.VISIBLE);
        holder.setElevation(0f);
    }

    /**
     * Overload without a horizontal span: -1 for left and width keeps the ad full width and
     * centered.
     */
    private void applyFrame(double top, boolean visible, double clipTop, double clipBottom) {
        applyFrame(top, visible, clipTop, clipBottom, -1.0, -1.0);
    }

    /**
     * Overload without a clip range or a horizontal span.
     */
    private void applyFrame(double top, boolean visible) {
        applyFrame(top, visible, -1.0, -1.0, -1.0, -1.0);
    }

    /**
     * Fills each asset view found in the onedsa_native_ad layout and registers it with the
     * NativeAdView. Assets the ad lacks are set to GONE, so they take no space and add nothing to
     * the measured height.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        if (headline != null) {
            String headlineText = nativeAd.getHeadline();
            // A null headline becomes empty text, and hasBoundHeadline later rejects a view whose
            // headline is blank.
            headline.setText(headlineText == null ? "" : headlineText);
            adView.setHeadlineView(headline);
        }

        TextView body = adView.findViewById(R.id.ad_body);
        if (body != null) {
            if (nativeAd.getBody() == null || nativeAd.getBody().isEmpty()) {
                body.setVisibility(View.GONE);
            } else {
                body.setVisibility(View.VISIBLE);
                body.setText(nativeAd.getBody());
            }
            adView.setBodyView(body);
        }

        Button cta = adView.findViewById(R.id.ad_call_to_action);
        if (cta != null) {
            if (nativeAd.getCallToAction() == null || nativeAd.getCallToAction().isEmpty()) {
                cta.setVisibility(View.GONE);
            } else {
                cta.setVisibility(View.VISIBLE);
                cta.setText(nativeAd.getCallToAction());
            }
            adView.setCallToActionView(cta);
        }

        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        if (icon != null) {
            NativeAd.Image adIcon = nativeAd.getIcon();
            if (adIcon == null || adIcon.getDrawable() == null) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(adIcon.getDrawable());
            }
            adView.setIconView(icon);
        }

        // The media view is registered only when the ad has media content. The other assets are
        // registered even when hidden.
        MediaView media = adView.findViewById(R.id.ad_media);
        if (media != null) {
            if (nativeAd.getMediaContent() == null) {
                media.setVisibility(View.GONE);
            } else {
                media.setVisibility(View.VISIBLE);
                media.setMediaContent(nativeAd.getMediaContent());
                media.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                adView.setMediaView(media);
            }
        }

        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        if (advertiser != null) {
            String advertiserText = nativeAd.getAdvertiser();
            if (advertiserText == null || advertiserText.trim().isEmpty()) {
                advertiser.setVisibility(View.GONE);
            } else {
                advertiser.setVisibility(View.VISIBLE);
                advertiser.setText(advertiserText);
            }
            adView.setAdvertiserView(advertiser);
        }

        // Zero or null hides the rating. Example: 4.25 is shown as Rating 4.3, and Locale.US keeps
        // a dot as the decimal separator.
        TextView stars = adView.findViewById(R.id.ad_stars);
        if (stars != null) {
            Double rating = nativeAd.getStarRating();
            if (rating == null || rating <= 0.0) {
                stars.setVisibility(View.GONE);
            } else {
                stars.setVisibility(View.VISIBLE);
                stars.setText(String.format(Locale.US, "Rating %.1f", rating));
            }
            adView.setStarRatingView(stars);
        }

        AdChoicesView choices = adView.findViewById(R.id.ad_choices_container);
        if (choices != null) {
            adView.setAdChoicesView(choices);
        }

        // The root is made non-clickable and non-focusable before setNativeAd.
        // disarmContainerClicks runs after setNativeAd, so it also clears any click listeners
        // present on containers at that point.
        adView.setClickable(false);
        adView.setFocusable(false);

        adView.setNativeAd(nativeAd);
        disarmContainerClicks(adView);
        // Repeat after layout in case the SDK attached listeners meanwhile.
        adView.post(new NativeAdViewRunnable(this, adView, 0));
        debugLog("AD_BOUND", loadedAdId, "state=DISPLAYED");
    }

    /**
     * Null-safe lookup: a null adId returns null without querying the map.
     */
    private CachedNative cachedNative(String adId) {
        if (adId == null) return null;
        return nativeAdCache.get(adId);
    }

    /**
     * Removes the queued retry, resets the attempt count and rejects a waiting deferred call with
     * destroyed. Errors from reject are swallowed so teardown continues.
     */
    private void cancelDeferred() {
        if (deferredRetry != null) {
            mainHandler.removeCallbacks(deferredRetry);
            deferredRetry = null;
        }
        deferredScheduled = false;
        deferredAdId = null;
        deferredAttempts = 0;
        if (deferredCall != null) {
            try { deferredCall.reject("destroyed"); } catch (Throwable ignored) {}
            deferredCall = null;
        }
    }

    private void completeBindAndFinish(NativeAdView adView) {
        // Example: a view 300 px tall at density 2 yields 150 dp, which is stored as lastHeightDp
        // before finishLoad reports success.
        int h = measureViewHeightDp(adView);
        if (h > 0) {
            lastHeightDp = h;
            finishLoad(true, null);
            return;
        }
        // Not measurable yet; retry once after the next layout pass.
        adView.post(new NativeAdViewRunnable(this, adView, 1));
    }

    /**
     * Destroys every cached NativeAd, including one on screen, then empties the cache. Throwables
     * from destroy are ignored, so one failing ad does not stop the rest.
     */
    private void destroyCachedAds() {
        for (CachedNative cached : nativeAdCache.values())
            if (cached != null && cached.ad != null) {
                try { cached.ad.destroy(); } catch (Throwable ignored) {}
            }
        nativeAdCache.clear();
    }

    /**
     * Static teardown entry point. It runs on the UI thread when an Activity is known, otherwise
     * on the calling thread.
     */
    public static void destroyFromBridge() {
        AdMobSlotPlugin p = instance;
        Activity act = activity();
        if (p == null) return;
        Runnable r = new AdMobSlotRunnable(p, 0);
        if (act != null) act.runOnUiThread(r);
        else r.run();
    }

    /**
     * Detaches and drops the holder and resets display state. With clearCache true it also rejects
     * the pending call and destroys cached ads; with false, cached ads stay available for later
     * shows.
     */
    private void destroyViews(boolean clearCache) {
        debugLog("AD_DESTROY", loadedAdId, "state=DESTROYED");
        loadingAdId = null;
        prefetchingAdId = null;
        pendingShowAdId = null;
        if (clearCache && pendingLoad != null) {
            pendingLoad.reject("destroyed");
            pendingLoad = null;
        }
        if (holder != null) {
            holder.removeAllViews();
            // The holder is removed from its parent and dropped, so ensureHolder builds a fresh
            // one next time.
            ViewGroup parent = (ViewGroup) holder.getParent();
            if (parent != null) parent.removeView(holder);
            holder = null;
        }
        nativeAd = null;
        loadedAdId = null;
        lastHeightDp = 0;
        if (clearCache) {
            destroyCachedAds();
        }
    }

    private void destroyViews() {
        destroyViews(true);
    }

    /**
     * Recursively strips click and long-click handling from container views only. Leaf views such
     * as the call-to-action button keep theirs, and MediaView and AdChoicesView subtrees are
     * skipped.
     */
    private void disarmContainerClicks(View view) {
        if (!(view instanceof ViewGroup)) return;
        if (view instanceof MediaView) return;
        if (view instanceof AdChoicesView) return;
        view.setClickable(false);
        view.setLongClickable(false);
        view.setOnClickListener(null);
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Leave the SDK-owned media and AdChoices subtrees untouched.
                if (child instanceof MediaView) continue;
                if (child instanceof AdChoicesView) continue;
                disarmContainerClicks(child);
            }
        }
    }

    private void dispatchJsStatus(boolean ok, int heightDp, String errorMessage) {
        String msg = errorMessage == null ? "" : errorMessage;
        // Escapes backslashes and single quotes and flattens newlines, because the message is
        // placed inside a single-quoted JS string literal. Example: it's becomes it\'s.
        msg = msg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", " ");
        String payload = "window.dispatchEvent(new CustomEvent('onedsa-ad-status',{"
            + "detail:{ok:" + (ok ? "true" : "false") + ",heightDp:" + heightDp
            + ",error:'" + msg + "'}}));";
        evalJs(payload);
        // A successful status also sends a separate height event and a listener notification.
        if (ok) notifyHeightValue(heightDp);
    }

    /**
     * Lazy SDK init once the launch is ready, run on the UI thread. Guarded by
     * a single-flight flag so it runs once per process.
     */
    public static void ensureAdsSdk(Activity act) {
        // Returns without doing anything when the SDK is already started or starting, or when the
        // Activity is gone.
        if (act == null || adsSdkStarted || adsSdkStarting ||
            act.isFinishing() || act.isDestroyed()) return;
        // Until MainActivity reports the launch ready, the check is posted again after the
        // remaining wait MainActivity returns for the same grace and maximum values.
        if (!MainActivity.adsLaunchReady(ADS_LAUNCH_GRACE_MS, ADS_MAX_WAIT_MS)) {
            // Tried again once the launch is ready.
            mainHandlerForInit().postDelayed(() -> ensureAdsSdk(act),
                MainActivity.adsReadyRemainingMs(ADS_LAUNCH_GRACE_MS, ADS_MAX_WAIT_MS));
            return;
        }
        // Set before posting, so a second call before the runnable runs does not queue another
        // init.
        adsSdkStarting = true;
        // The init runnable is posted to the decor view when a window exists, otherwise to a
        // main-looper handler.
        View decorView = act.getWindow() != null ? act.getWindow().getDecorView() : null;
        Runnable r = new ContextRunnable(act, 0);
        if (decorView != null) decorView.post(r);
        else mainHandlerForInit().post(r);
    }

    /**
     * Builds a fresh main-looper handler on each call, because the static path has no plugin
     * instance whose handler it could use.
     */
    private static Handler mainHandlerForInit() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * UMP gate for the load path: {@code onResolved} runs only when consent
     * allows requesting ads; otherwise the load fails.
     */
    private void ensureConsent(Activity act, String adId, Runnable onResolved) {
        // Without a live Activity the consent flow cannot show a form, so the load fails at once.
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            finishLoad(false, "no activity");
            return;
        }
        ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(
            act.getApplicationContext());

        // Resolve UMP at most once per process; later loads only re-check canRequestAds.
        if (consentResolved) {
            // Read again on every load, so consent that changed after the flow ran is honoured.
            canRequestAds = consentInfo.canRequestAds();
            if (canRequestAds) {
                debugLog("CONSENT", adId, "canRequestAds=true");
                onResolved.run();
            } else {
                debugLog("CONSENT", adId, "canRequestAds=false state=FAILED");
                finishLoad(false, "consent required");
                hideFailedAd();
            }
            return;
        }

        // After a failed consent update, decline until the cooldown clears.
        if (SystemClock.elapsedRealtime() < consentRetryAfterMs) {
            debugLog("AD_REQUEST_DEDUPED", adId, "reason=consent-cooldown");
            finishLoad(false, "consent unavailable");
            return;
        }
        // A consent update is already in flight for this ad.
        if (adId != null && adId.equals(consentPendingAdId)) {
            debugLog("AD_REQUEST_DEDUPED", adId, "reason=consent-pending state=LOADING");
            return;
        }
        // Marked before the asynchronous update so that the dedupe check above can see it.
        consentPendingAdId = adId;
        debugLog("CONSENT", adId, "state=update");
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // On a successful update, a form is shown only if required. Its callback marks consent
        // resolved whether or not the form reported an error, then gates the load on
        // canRequestAds.
        consentInfo.requestConsentInfoUpdate(
            act,
            params,
            () -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    act,
                    (FormError formErr) -> {
                        consentPendingAdId = null;
                        consentResolved = true;
                        canRequestAds = consentInfo.canRequestAds();
                        if (formErr != null)
                            debugLog("CONSENT_FORM", adId, "code=" + formErr.getErrorCode());
                        debugLog("CONSENT", adId, "canRequestAds=" + canRequestAds);
                        if (!canRequestAds) {
                            finishLoad(false, "consent required");
                            hideFailedAd();
                            return;
                        }
                        onResolved.run();
                    });
            },
            (FormError formErr) -> {
                // When the update itself fails but canRequestAds is still true, consent is
                // resolved and the load goes on. Otherwise new updates are refused for
                // FAIL_COOLDOWN_MS. Example: a failure at 10,000 ms elapsed blocks updates until
                // 70,000 ms.
                consentPendingAdId = null;
                canRequestAds = consentInfo.canRequestAds();
                debugLog("CONSENT_UPDATE_FAILED", adId, "code="
                    + (formErr != null ? formErr.getErrorCode() : -1)
                    + " canRequestAds=" + canRequestAds);
                if (canRequestAds) {
                    consentResolved = true;
                    onResolved.run();
                } else {
                    consentRetryAfterMs = SystemClock.elapsedRealtime()
                        + FAIL_COOLDOWN_MS;
                    finishLoad(false, "consent unavailable");
                }
            });
    }

    /**
     * Creates the overlay holder once and attaches it to android.R.id.content, moving it when the
     * content view has changed. With sizedBySlot false it is hidden until setFrame places it; with
     * true it keeps its current visibility.
     */
    private FrameLayout ensureHolder(Activity act, boolean sizedBySlot) {
        if (act == null || act.isFinishing() || act.isDestroyed()) return null;
        ViewGroup parent = act.findViewById(android.R.id.content);
        if (parent == null) return null;
        if (holder == null) {
            holder = new FrameLayout(act);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            holder.setLayoutParams(lp);
            holder.setClipChildren(true);
            holder.setClipToPadding(true);
            holder.setBackgroundColor(Color.TRANSPARENT);
            // Keep the overlay non-focusable and non-clickable.
            holder.setClickable(false);
            holder.setFocusable(false);
            holder.setOnClickListener(null);
            holder.setVisibility(View.GONE);
            holder.setElevation(0f);
        }
        // Comparing parents covers both a new holder and a content view that was replaced.
        if (holder.getParent() != parent) {
            if (holder.getParent() instanceof ViewGroup)
                ((ViewGroup) holder.getParent()).removeView(holder);
            parent.addView(holder);
        }
        if (!sizedBySlot) holder.setVisibility(View.GONE);
        return holder;
    }

    /**
     * The script is posted to the WebView's queue rather than run inline. With no WebView, the
     * event is dropped.
     */
    private void evalJs(String js) {
        WebView wv = webView();
        if (wv == null) return;
        wv.post(new MultiRunnable(2, wv, js));
    }

    /**
     * Single completion point for a load. It clears loadingAdId, settles pendingLoad with heightDp
     * or a reason, and dispatches the status event. A success without a height becomes a failure
     * through a recursive call with reason no height, after which the ad is hidden.
     */
    private void finishLoad(boolean success, String reason) {
        loadingAdId = null;
        // A failure zeroes the height, so applyFrame hides the holder afterwards.
        if (!success) {
            lastHeightDp = 0;
        } else if (lastHeightDp <= 0) {
            // A success without a measured height is reported as a failure.
            finishLoad(false, "no height");
            hideFailedAd();
            return;
        }
        if (pendingLoad != null) {
            if (success) {
                JSObject ret = new JSObject();
                ret.put("heightDp", lastHeightDp);
                pendingLoad.resolve(ret);
            } else {
                // A null reason is reported as ad failed.
                pendingLoad.reject(reason != null ? reason : "ad failed");
            }
            pendingLoad = null;
        }
        dispatchJsStatus(success, lastHeightDp, reason);
    }

    /**
     * Checks the bound headline view rather than the ad object, so a layout whose headline view is
     * missing or blank counts as unusable.
     */
    private static boolean hasBoundHeadline(NativeAdView adView) {
        View headline = adView.getHeadlineView();
        if (!(headline instanceof TextView)) return false;
        CharSequence text = ((TextView) headline).getText();
        return text != null && text.toString().trim().length() > 0;
    }

    /**
     * Keeps the cache: destroyViews(false) drops only the holder and the display state.
     */
    private void hideFailedAd() {
        loadingAdId = null;
        lastHeightDp = 0;

        destroyViews(false);
    }

    private void hideHolder() {
        if (holder != null) holder.setVisibility(View.GONE);
    }

    /**
     * An ad counts as usable only when its headline is not blank. Ads without one are destroyed
     * rather than cached.
     */
    public static boolean isUsableNativeAd(NativeAd ad) {
        if (ad == null) return false;
        String headline = ad.getHeadline();
        return headline != null && !headline.trim().isEmpty();
    }

    // ---------- Native path

    private boolean holderHasAd() {
        // True only when the holder exists, holds a child view and nativeAd is set. The reuse and
        // keep-existing paths depend on this check.
        return holder != null && holder.getChildCount() > 0 && nativeAd != null;
    }

    /**
     * Cache entry that pairs an ad with its already-bound view. heightDp is mutable because it may
     * be measured later, and 0 means unknown.
     */
    public static final class CachedNative {
        final NativeAd ad;
        final NativeAdView view;
        int heightDp;

        public CachedNative(NativeAd ad, NativeAdView view, int heightDp) {
            this.ad = ad;
            this.view = view;
            this.heightDp = heightDp;
        }
    }

    /**
     * Builds a single-ad AdLoader for the unit with a native callback and a failure listener, then
     * loads a default AdRequest.
     */
    private void issueNativeRequest(Activity act, String adId) {
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            finishLoad(false, "no activity");
            return;
        }

        // Drop requests that are no longer current.
        if (!adId.equals(loadingAdId) && !adId.equals(pendingShowAdId)) {
            debugLog("AD_REQUEST_DEDUPED", adId, "reason=stale");
            return;
        }
        AdLoader loader = new AdLoader.Builder(act, adId)
            .forNativeAd(new NativeAdCallback(this, adId))
            .withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError err) {
                    int code = err != null ? err.getCode() : -1;
                    // The failure is recorded even for stale requests, so recentlyFailed blocks
                    // this unit for 60 s.
                    noteFailed(adId);
                    debugLog("AD_FAILED", adId, "code=" + code + " state=FAILED");
                    // A request that is no longer current leaves the newer load's call and views alone.
                    if (!adId.equals(loadingAdId) && !adId.equals(pendingShowAdId)) return;
                    if (loadingAdId != null && loadingAdId.equals(adId))
                        loadingAdId = null;
                    if (pendingShowAdId != null && pendingShowAdId.equals(adId)) {
                        pendingShowAdId = null;
                    }
                    if (keepExistingAd()) {
                        // Keep the displayed ad and report its height as success.
                        finishLoad(true, null);
                    } else {
                        lastHeightDp = 0;
                        // Height 0 is sent before finishLoad sends the failure status.
                        notifyHeightValue(0);
                        String reason = err != null ? err.getMessage() : "ad failed";
                        finishLoad(false, reason);
                        hideFailedAd();
                    }
                }
            })
            .withNativeAdOptions(nativeAdOptions())
            .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** True when a displayed ad with a known height can stay in place. */
    private boolean keepExistingAd() {
        return holderHasAd() && lastHeightDp > 0;
    }

    /**
     * Thin wrapper used by the static disarmClicksOn entry point.
     */
    private void disarmViewClicks(NativeAdView adView) {
        disarmContainerClicks(adView);
    }

    /**
     * Second-stage completion after layout. It fails with no height when the ad was removed in the
     * meantime or still measures 0.
     */
    private void finishBoundView(NativeAdView adView) {
        if (!holderHasAd()) {
            finishLoad(false, "no height");
            hideFailedAd();
            return;
        }
        int h = measureViewHeightDp(adView);
        if (h <= 0) {
            finishLoad(false, "no height");
            hideFailedAd();
            return;
        }
        lastHeightDp = h;
        finishLoad(true, null);
    }

    /**
     * Cancels any deferral and tears everything down, cache included, before resolving the destroy
     * call.
     */
    private void destroyAndResolve(PluginCall call) {
        cancelDeferred();
        destroyViews();
        call.resolve();
    }

    /**
     * Same teardown as destroyAndResolve, but with no call to resolve.
     */
    private static void destroyFromBridgeBody(AdMobSlotPlugin p) {
        p.cancelDeferred();
        p.destroyViews(true);
    }

    static void initAdsSdk(Activity act) {
        try {
            // Sets a PG maximum content rating before initialize, so it applies to later requests.
            // Any Throwable leaves adsSdkStarted false, so a later ensureAdsSdk tries again, and
            // starting is cleared either way.
            RequestConfiguration config = new RequestConfiguration.Builder()
                .setMaxAdContentRating("PG")
                .build();
            MobileAds.setRequestConfiguration(config);
            MobileAds.initialize(act.getApplicationContext(), new InitializationListener());
            adsSdkStarted = true;
        } catch (Throwable t) {
            Log.w(TAG, "MobileAds.initialize failed", t);
            adsSdkStarted = false;
        } finally {
            adsSdkStarting = false;
        }
    }

    private void onNativeAdLoaded(String adId, NativeAd ad) {
        Activity act = getActivity();
        if (act == null) act = MainActivity.getCurrent();
        // Example: a load for unit A is replaced by a load for unit B. A's late callback matches
        // neither id, so A is only cached and B's state is left alone.
        boolean current = adId.equals(loadingAdId) || adId.equals(pendingShowAdId);
        // A late or stale callback only caches the ad.
        if (act == null || act.isFinishing() || act.isDestroyed() || !current) {
            rememberNativeAd(adId, ad, act);
            return;
        }
        // If caching fails (blank headline or an inflate error), an already displayed ad with a
        // height is kept and reported as success.
        if (!rememberNativeAd(adId, ad, act)) {
            if (keepExistingAd()) {
                finishLoad(true, null);
            } else {
                finishLoad(false, "partial ad");
                hideFailedAd();
            }
            return;
        }
        if (!showCachedNative(adId, act)) {
            if (keepExistingAd()) {
                finishLoad(true, null);
            } else {
                finishLoad(false, "no content");
                hideFailedAd();
            }
        }
    }

    /**
     * Returns the height in dp, taken from the laid-out height or else from a measure pass at an
     * exact width with unbounded height; 0 means unknown. Example: 375 px at density 2.5 gives 150
     * dp, and any positive height gives at least 1.
     */
    private int measureViewHeightDp(View view) {
        Activity act = getActivity();
        if (act == null) act = MainActivity.getCurrent();
        if (act == null || view == null) return 0;
        float density = act.getResources().getDisplayMetrics().density;
        int height = view.getHeight();
        if (height <= 0) {
            // Not laid out yet: measure at the known width with unbounded height.
            int width = view.getWidth();
            // Width falls back to the WebView's width, then to the screen width.
            if (width <= 0) {
                View wv = webView();
                width = wv != null && wv.getWidth() > 0 ? wv.getWidth()
                    : act.getResources().getDisplayMetrics().widthPixels;
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        if (height <= 0) return 0;
        return Math.max(1, Math.round(height / density));
    }

    private static NativeAdOptions nativeAdOptions() {
        // Options for every request: AdChoices at top right, any media aspect ratio, a single
        // image, and video that starts muted.
        return new NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
            .setRequestMultipleImages(false)
            .setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .setClickToExpandRequested(true)
                .build())
            .build();
    }

    private void noteFailed(String adId) {
        if (adId == null) return;
        // Records elapsedRealtime, which wall-clock changes do not affect, for the cooldown check
        // in recentlyFailed.
        failedAtMs.put(adId, SystemClock.elapsedRealtime());
    }

    /**
     * Sends the height both to Capacitor listeners of height and as a DOM event on the page.
     */
    private void notifyHeightValue(int heightDp) {
        JSObject data = new JSObject();
        data.put("heightDp", heightDp);
        notifyListeners("height", data);
        evalJs("window.dispatchEvent(new CustomEvent('onedsa-ad-height',{detail:{heightDp:" + heightDp + "}}));");
    }

    /**
     * Inserts or replaces the entry for a unit at the newest position, destroying a replaced ad
     * unless it is the same ad or the displayed one. The map is then trimmed below
     * MAX_CACHED_NATIVE_ADS by evicting the oldest entries not holding nativeAd. Example: with A,
     * B, C and D cached and D displayed, adding E evicts A and leaves B, C, D, E.
     */
    private void putCachedNative(String adId, NativeAd ad, NativeAdView adView, int heightDp) {
        if (adId == null || ad == null || adView == null) return;
        // Removing first moves a re-cached unit to the end of the insertion order.
        CachedNative previous = nativeAdCache.remove(adId);
        if (previous != null && previous.ad != ad && previous.ad != nativeAd) {
            try { previous.ad.destroy(); } catch (Throwable ignored) {}
        }
        // Evict the oldest entries that are not the displayed ad.
        while (nativeAdCache.size() >= MAX_CACHED_NATIVE_ADS) {
            String evictKey = null;
            for (Map.Entry<String, CachedNative> entry : nativeAdCache.entrySet()) {
                CachedNative value = entry.getValue();
                if (value == null || value.ad != nativeAd) {
                    evictKey = entry.getKey();
                    break;
                }
            }
            // When every entry holds the displayed ad there is nothing to evict, so the loop
            // stops.
            if (evictKey == null) break;
            CachedNative evicted = nativeAdCache.remove(evictKey);
            if (evicted != null && evicted.ad != null && evicted.ad != nativeAd && evicted.ad != ad) {
                try { evicted.ad.destroy(); } catch (Throwable ignored) {}
            }
        }
        nativeAdCache.put(adId, new CachedNative(ad, adView, Math.max(0, heightDp)));
    }

    /**
     * Trims the id; null becomes an empty string.
     */
    public static String resolveAdUnit(String adId) {
        if (adId == null) return "";
        return adId.trim();
    }

    /**
     * Moves a cached, bound view into the holder and reports its height. Returns false when the
     * entry is missing, has no usable headline, or no holder can be made.
     */
    private boolean showCachedNative(String adId, Activity activity) {
        CachedNative cached = cachedNative(adId);
        if (cached == null || !isUsableNativeAd(cached.ad)) return false;
        NativeAdView adView = cached.view;
        if (adView == null || !hasBoundHeadline(adView)) return false;
        // Visibility is carried over: a holder already placed by setFrame stays shown, and a new
        // or hidden one stays GONE until setFrame runs.
        boolean wasVisible = holder != null && holder.getVisibility() == View.VISIBLE;
        FrameLayout target = ensureHolder(activity, wasVisible);
        if (target == null) return false;
        // A view can have only one parent, so it is detached from any earlier holder first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        target.removeAllViews();
        target.addView(adView);
        if (!wasVisible) target.setVisibility(View.GONE);
        nativeAd = cached.ad;
        loadedAdId = adId;
        loadingAdId = null;
        pendingShowAdId = null;
        int heightDp = cached.heightDp;
        // A cached height of 0 is measured now. If it is still 0, finishing waits until after
        // layout, yet true is returned because the view is already in place.
        if (heightDp <= 0) heightDp = measureViewHeightDp(adView);
        if (heightDp <= 0) {
            completeBindAndFinish(adView);
            return true;
        }
        cached.heightDp = heightDp;
        lastHeightDp = heightDp;
        finishLoad(true, null);
        return true;
    }

    /** Re-fires the deferred load. */
    private void runDeferredLoad() {
        // State is cleared before startLoad, which may schedule a new deferral.
        deferredScheduled = false;
        deferredRetry = null;
        String adId = deferredAdId;
        PluginCall call = deferredCall;
        deferredAdId = null;
        deferredCall = null;
        if (adId != null) {
            startLoad(adId, call);
        }
    }

    private void scheduleDeferredLoad(String adId, PluginCall call, long delayMs) {
        // Keeps only the latest unit and call, rejecting an earlier different call with
        // superseded, and queues at most one retry at a time with a 400 ms floor. Example: after
        // eight attempts, the ninth deferral rejects with ads not ready.
        if (deferredAttempts >= MAX_DEFERRED_ATTEMPTS) {
            if (call != null) { try { call.reject("ads not ready"); } catch (Throwable ignored) {} }
            dispatchJsStatus(false, 0, "ads not ready");
            return;
        }
        deferredAttempts++;
        deferredAdId = adId;
        if (deferredCall != null && deferredCall != call) deferredCall.reject("superseded");
        deferredCall = call;
        // Deferrals made while a retry is queued only update the unit and call, which the queued
        // retry then picks up.
        if (deferredScheduled) return;
        deferredScheduled = true;
        deferredRetry = new AdMobSlotRunnable(this, 1);
        mainHandler.postDelayed(deferredRetry, Math.max(400L, delayMs));
    }

    /** Starts a load from the native bridge, without a Capacitor call. */
    public static void loadFromBridge(String adId) {
        // Blank ids and a missing plugin or Activity are ignored silently, because there is no
        // call to reject.
        if (adId == null || adId.trim().isEmpty()) return;
        AdMobSlotPlugin p = instance;
        Activity act = activity();
        if (p == null || act == null) return;
        act.runOnUiThread(new StringRunnable(p, adId, 1));
    }

    /**
     * Bridge prefetch, with the same checks as loadFromBridge.
     */
    public static void prefetchFromBridge(String adId) {
        if (adId == null || adId.trim().isEmpty()) return;
        AdMobSlotPlugin p = instance;
        Activity act = activity();
        if (p == null || act == null) return;
        act.runOnUiThread(new StringRunnable(p, adId, 0));
    }

    /**
     * Bridge counterpart of setFrame; applyFrame runs on the UI thread.
     */
    public static void setFrameFromBridge(double top, boolean visible, double clipTop,
                                          double clipBottom, double left, double width) {
        AdMobSlotPlugin p = instance;
        Activity act = activity();
        if (p == null || act == null) return;
        act.runOnUiThread(() -> p.applyFrame(top, visible, clipTop, clipBottom, left, width));
    }

    /**
     * Overload without a clip range or a horizontal span.
     */
    public static void setFrameFromBridge(double top, boolean visible) {
        setFrameFromBridge(top, visible, -1.0, -1.0, -1.0, -1.0);
    }

    /**
     * Overload with a clip range but no horizontal span.
     */
    public static void setFrameFromBridge(double top, boolean visible, double clipTop, double clipBottom) {
        setFrameFromBridge(top, visible, clipTop, clipBottom, -1.0, -1.0);
    }

    // ---------- Plugin lifecycle and methods ----------

    @Override
    public void load() {
        // The most recently loaded plugin becomes the target of the static bridge methods.
        instance = this;
    }

    @Override
    public void handleOnDestroy() {
        cancelDeferred();
        destroyViews(true);
        // instance is cleared only if it still points here, so a newer plugin is not unregistered.
        if (instance == this) {
            instance = null;
        }
        super.handleOnDestroy();
    }

    @PluginMethod
    public void load(PluginCall call) {
        // Validates adId and moves to the UI thread. The call stays open until finishLoad, a
        // deferral outcome or a rejection settles it.
        String adId = call.getString("adId");
        if (adId == null || adId.isEmpty()) { call.reject("adId required"); return; }
        Activity act = getActivity();
        if (act == null) { call.reject("no activity"); return; }
        act.runOnUiThread(new PluginCallRunnable(this, adId, call, 0));
    }

    @PluginMethod
    public void prefetch(PluginCall call) {
        String adId = call.getString("adId");
        Activity act = getActivity();
        // Invalid input or a missing Activity resolves the call rather than rejecting it.
        if (act == null || adId == null || adId.isEmpty()) {
            call.resolve();
            return;
        }
        act.runOnUiThread(new PluginCallRunnable(this, adId, call, 1));
    }

    private WebView webView() {
        // Uses the plugin's bridge WebView first, then MainActivity's.
        if (getBridge() != null && getBridge().getWebView() != null) return getBridge().getWebView();
        BridgeActivity main = MainActivity.getCurrent();
        if (main != null && main.getBridge() != null) return main.getBridge().getWebView();
        return null;
    }

    @PluginMethod
    public void setFrame(PluginCall call) {
        // Missing values default to top 0, visible true, and -1 for the clip and span values,
        // which disables clipping and gives a full-width span.
        double top = call.getDouble("top", 0.0);
        // Boolean.TRUE.equals treats a null result as false.
        boolean visible = Boolean.TRUE.equals(call.getBoolean("visible", true));
        double clipTop = call.getDouble("clipTop", -1.0);
        double clipBottom = call.getDouble("clipBottom", -1.0);
        double left = call.getDouble("left", -1.0);
        double width = call.getDouble("width", -1.0);
        Activity act = getActivity();
        if (act == null) {
            call.resolve();
            return;
        }
        act.runOnUiThread(() -> {
            applyFrame(top, visible, clipTop, clipBottom, left, width);
            call.resolve();
        });
    }

    @PluginMethod
    public void destroy(PluginCall call) {
        Activity act = getActivity();
        // Without an Activity, the teardown runs on the calling thread.
        if (act == null) { destroyViews(); call.resolve(); return; }
        act.runOnUiThread(new MultiRunnable(1, this, call));
    }

    /**
     * True within FAIL_COOLDOWN_MS of the last recorded failure; an expired entry is removed.
     * Example: after a failure at 5,000 ms, a check at 64,999 is blocked, and one at 65,000 is
     * allowed and clears the entry.
     */
    private boolean recentlyFailed(String adId) {
        if (adId == null) return false;
        Long at = failedAtMs.get(adId);
        if (at == null) return false;
        if (SystemClock.elapsedRealtime() - at < FAIL_COOLDOWN_MS) return true;
        failedAtMs.remove(adId); return false;
    }

    private boolean rememberNativeAd(String adId, NativeAd ad, Activity activity) {
        // Inflates and binds a view for the ad and caches it with its measured height. Unusable
        // ads, ads with no live Activity, and ads that fail binding are destroyed before false is
        // returned.
        if (adId == null || ad == null) return false;
        if (!isUsableNativeAd(ad)) {
            try { ad.destroy(); } catch (Throwable ignored) {}
            return false;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            try { ad.destroy(); } catch (Throwable ignored) {}
            return false;
        }
        try {
            // Inflated with a null parent, so the view can be attached to the holder later.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(activity)
                .inflate(R.layout.onedsa_native_ad, null, false);
            bindNativeAd(ad, adView);
            if (!hasBoundHeadline(adView)) {
                ad.destroy();
                return false;
            }
            putCachedNative(adId, ad, adView, measureViewHeightDp(adView));
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "cache native ad failed", e);
            try { ad.destroy(); } catch (Throwable ignored) {}
            return false;
        }
    }

    /**
     * Wraps startLoadInner so that any Throwable hides the ad, rejects the call if there is one,
     * and reports the failure to the page.
     */
    private void startLoad(String adId, PluginCall call) {
        try {
            startLoadInner(adId, call);
        } catch (Throwable t) {
            Log.w(TAG, "startLoad failed", t);
            hideFailedAd();
            if (call != null) try { call.reject("ad load failed"); } catch (Throwable ignored) {}
            dispatchJsStatus(false, 0, "ad load failed");
            return;
        }
    }

    private void startLoadInner(String adId, PluginCall call) {
        Activity activity = getActivity();
        if (activity == null) activity = MainActivity.getCurrent();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (call != null) call.reject("no activity");
            dispatchJsStatus(false, 0, "no activity");
            return;
        }
        if (adId == null || adId.trim().isEmpty()) {
            if (call != null) call.reject("adId required");
            dispatchJsStatus(false, 0, "adId required");
            return;
        }
        // id is the trimmed unit, used as both the cache key and the dedupe key.
        String id = resolveAdUnit(adId.trim());
        // Before the launch is ready the load is deferred, not failed.
        if (!MainActivity.adsLaunchReady(ADS_LAUNCH_GRACE_MS, ADS_MAX_WAIT_MS)) {
            // Example: with 300 ms remaining, wait is 400 ms, raised to 800 ms if the WebView is
            // not ready yet.
            long wait = Math.max(400L, MainActivity.adsReadyRemainingMs(ADS_LAUNCH_GRACE_MS, ADS_MAX_WAIT_MS));
            scheduleDeferredLoad(id, call, !MainActivity.isWebViewReady() ? Math.max(wait, 800L) : wait);
            return;
        }
        // SDK start is posted, so the load is deferred until initAdsSdk has set adsSdkStarted.
        ensureAdsSdk(activity);
        if (!adsSdkStarted) {
            scheduleDeferredLoad(id, call, 800L);
            return;
        }
        // Reaching this point ends the current run of deferrals.
        deferredAttempts = 0;
        if (loadingAdId != null && id.equals(loadingAdId)) {
            // Same ad already loading: the new call takes over.
            if (pendingLoad != null && pendingLoad != call) {
                pendingLoad.reject("superseded");
            }
            pendingLoad = call;
            return;
        }
        // A prefetch already in flight for this unit is shown on arrival through pendingShowAdId.
        if (prefetchingAdId != null && id.equals(prefetchingAdId)) {
            if (pendingLoad != null && pendingLoad != call) {
                pendingLoad.reject("superseded");
            }
            pendingLoad = call;
            pendingShowAdId = id;
            return;
        }
        // The unit is already displayed, so the call resolves with the current height and no
        // request is sent.
        if (holderHasAd() && id.equals(loadedAdId) && nativeAd != null) {
            if (pendingLoad != null && pendingLoad != call) {
                pendingLoad.reject("superseded");
            }
            pendingLoad = call;
            debugLog("AD_REQUEST_DEDUPED", id, "reason=displayed state=DISPLAYED");
            finishLoad(true, null);
            return;
        }
        // Within the cooldown the call is rejected without a status event.
        if (recentlyFailed(id)) {
            debugLog("AD_REQUEST_DEDUPED", id, "reason=fail-cooldown state=FAILED");
            if (call != null) {
                try { call.reject("cooldown"); } catch (Throwable ignored) {}
            }
            return;
        }
        if (pendingLoad != null && pendingLoad != call) {
            pendingLoad.reject("superseded");
            pendingLoad = null;
        }
        pendingLoad = call;
        // pendingShowAdId is set before showCachedNative, which clears it on success.
        pendingShowAdId = id;
        if (showCachedNative(id, activity)) {
            debugLog("AD_REQUEST_DEDUPED", id, "reason=cached state=DISPLAYED");
            return;
        }
        loadingAdId = id;
        debugLog("AD_REQUEST_START", id, "state=LOADING");
        Activity host = activity;
        // Consent gates the request: issueNativeRequest runs from the consent callback.
        ensureConsent(host, id, () -> issueNativeRequest(host, id));
    }

    private void startPrefetch(String adId) {
        String id = resolveAdUnit(adId);
        // Prefetch is disabled; the request is only logged.
        debugLog("AD_REQUEST_DEDUPED", id, "reason=prefetch-disabled state=IDLE");
    }

    /** Debug logging hook; currently a no-op. */
    private void debugLog(String event, String adId, String detail) {}

    /**
     * These static forwarders expose private instance methods to package-level callers. They add
     * no checks, so callers must pass a non-null plugin.
     */
    static void destroyFromBridgeOn(AdMobSlotPlugin p) {
        destroyFromBridgeBody(p);
    }

    static void runDeferredLoadOn(AdMobSlotPlugin p) {
        p.runDeferredLoad();
    }

    static void prefetchFromBridgeOn(AdMobSlotPlugin p, String adId) {
        p.startPrefetch(adId);
    }

    static void loadFromBridgeOn(AdMobSlotPlugin p, String adId) {
        p.startLoad(adId, null);
    }

    static void loadAdOn(AdMobSlotPlugin p, String adId, PluginCall call) {
        p.startLoad(adId, call);
    }

    /**
     * Prefetch resolves its call at once, whatever happens to the request.
     */
    static void prefetchAdOn(AdMobSlotPlugin p, String adId, PluginCall call) {
        p.startPrefetch(adId);
        call.resolve();
    }

    static void disarmClicksOn(AdMobSlotPlugin p, NativeAdView adView) {
        p.disarmViewClicks(adView);
    }

    static void completeBindOn(AdMobSlotPlugin p, NativeAdView adView) {
        p.finishBoundView(adView);
    }

    static void destroyOn(AdMobSlotPlugin p, PluginCall call) {
        p.destroyAndResolve(call);
    }

    /**
     * Runs the script with no result callback. Like other WebView calls, it must run on the
     * WebView's thread.
     */
    static void evaluateJsOn(WebView wv, String js) {
        wv.evaluateJavascript(js, null);
    }

    static void onNativeAdLoadedOn(AdMobSlotPlugin p, String adId, NativeAd ad) {
        p.onNativeAdLoaded(adId, ad);
    }

    /** MobileAds.initialize's completion: nothing waits on it. */
    static void onAdsSdkInitialized(InitializationStatus status) {
    }
}
