/*
 * Hosts the Capacitor bridge and keeps app-wide timing and lifecycle facts in static fields: the
 * current activity, whether it is resumed, and when launch and WebView readiness happened, so
 * plugins and gates can query them. onCreate registers plugins before super.onCreate builds the
 * bridge, then installs the WebView client, two JavaScript interfaces and an insets listener.
 * Launch and new intents both go through handleIntent. On resume and stop, injected JavaScript
 * reads the page's session token, which feeds the inbox poller and, on resume, the push token
 * sync. Ad loading is gated by a window computed from launch and readiness times.
 */
package in.zalvalia.onedsa;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.getcapacitor.BridgeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import viewsupport.WindowInsetsState;

/** The Capacitor host activity: the app's WebView, its plugins and native bridges. */
public class MainActivity extends BridgeActivity {
    private static final String TAG = "OneDsaMain";
    /**
     * Asks the page for the access token of its saved session (the *-auth-token entry in
     * localStorage); evaluateJavascript answers JSON-quoted, or null.
     */
    static final String TRAY_HOOK_JS = "(function(){try{for(var i=0;i<localStorage.length;i++){"
            + "var k=localStorage.key(i);if(/-auth-token$/.test(k)){var s=JSON.parse(localStorage.getItem(k));"
            + "return s&&s.access_token?s.access_token:null;}}}catch(e){}return null;})()";

    /**
     * A weak reference, so a destroyed activity can be collected; the statics are volatile because
     * JavaScript interface calls arrive on a WebView background thread.
     */
    private static volatile WeakReference<MainActivity> current = new WeakReference<>(null);
    /**
     * Set true in onResume and false in onPause.
     */
    private static volatile boolean uiResumed;
    /**
     * Reset in each onCreate, and set by markWebViewReady once a page has finished loading.
     */
    private static volatile boolean webViewReady;
    /**
     * The elapsedRealtime at onCreate, which starts the maxWaitMs window in adsReadyRemainingMs.
     */
    private static volatile long launchedAtMs;
    /**
     * The elapsedRealtime of the first readiness; it is only read while webViewReady is true.
     */
    private static volatile long webViewReadyAtMs;

    private final MainActivityCallbacks callbacks = new MainActivityCallbacks();
    /**
     * Posting here makes work run after the current lifecycle callback returns.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The plugins are registered before super.onCreate, because Capacitor builds the bridge
        // with them there.
        registerPlugin(AdMobSlotPlugin.class);
        registerPlugin(NotificationGatePlugin.class);
        registerPlugin(OneDsaAuthPlugin.class);
        // A new WebView must load again, so readiness is reset along with the launch time.
        current = new WeakReference<>(this);
        launchedAtMs = SystemClock.elapsedRealtime();
        webViewReady = false;
        super.onCreate(savedInstanceState);
        // getBridge() has a value only after super.onCreate.
        WebView webView = getBridge().getWebView();
        webView.setWebViewClient(new MainWebViewClient(this));
        // These become window.OneDsaShare and window.OneDsaNativeAds in the page, and their
        // methods run on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new ShareJs(this), "OneDsaShare");
        webView.addJavascriptInterface(new NativeAdsJs(), "OneDsaNativeAds");
        // On API 30 and above the window draws behind the system bars; the listener below passes
        // the system window insets on to callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }
        findViewById(android.R.id.content).setOnApplyWindowInsetsListener((view, insets) -> {
            callbacks.onApplyWindowInsets(view, new WindowInsetsState(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()));
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // The launching intent is handled here, and later intents arrive through onNewIntent.
        handleIntent(getIntent());
        // Posted rather than run inline, so it runs after onCreate returns;
        // launchOsNotificationPrompt runs the same kind 1.
        mainHandler.post(new MainActivityRunnable(this, 1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for code that reads it later.
        setIntent(intent);
        handleIntent(intent);
    }

    /** A notification tap's href becomes the page's URL; an OAuth return waits for onResume. */
    private void handleIntent(Intent intent) {
        AppLinks.attachViewData(intent);
        // data is null for a null intent or for one without a Uri.
        Uri data = intent != null ? intent.getData() : null;
        FirebaseAnalyticsGate.noteLaunchUri(data);
        // Sign-in returns are only stashed here; runResumeExtrasFor takes the stash after
        // onResume.
        if (AppLinks.isOAuthReturn(intent) || GoogleSignInHelper.isGoogleAuthReturnUri(data)) {
            AppLinks.stash(intent);
        } else if (data != null && "https".equalsIgnoreCase(data.getScheme())
                && AppLinks.HOST.equalsIgnoreCase(data.getHost())) {
            // Only https links to AppLinks.HOST load into the WebView: https on that host loads,
            // while http or another host is ignored.
            getBridge().getWebView().loadUrl(data.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, since another instance may have replaced or cleared current.
        current = new WeakReference<>(this);
        uiResumed = true;
        // Posted, so the resume work runs after onResume returns.
        mainHandler.post(new MainActivityRunnable(this, 0));
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so nothing sees the activity as resumed while it pauses.
        uiResumed = false;
        super.onPause();
    }

    /** The user left: fresh unread inbox items go to the tray. */
    @Override
    protected void onStop() {
        super.onStop();
        // With false, the stop path saves the token and polls the inbox but does not sync the push
        // token.
        withPageSession(false);
    }

    @Override
    protected void onDestroy() {
        // current is cleared only if it still points here, so a newer instance created before this
        // one is destroyed stays current.
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty answer is a cancelled request (another was showing), not the user's answer.
        if (requestCode == NotificationGatePlugin.REQ_POST_NOTIFICATIONS && grantResults.length > 0) {
            // The answer is the grant as the OS now holds it, read by the plugin's own check.
            callbacks.onPermissionResult(NotificationGatePlugin.canPostNotifications(this));
        }
    }

    static MainActivity getCurrent() {
        return current.get();
    }

    static boolean isUiResumed() {
        return uiResumed;
    }

    static boolean isWebViewReady() {
        return webViewReady;
    }

    /**
     * Only the first call records the time, so later page loads do not restart the ads grace
     * period.
     */
    static void markWebViewReady() {
        if (!webViewReady) {
            webViewReadyAtMs = SystemClock.elapsedRealtime();
            webViewReady = true;
        }
    }

    /** True once the WebView has been ready for graceMs, or maxWaitMs after launch regardless. */
    static boolean adsLaunchReady(long graceMs, long maxWaitMs) {
        // Ready exactly when no time remains.
        return adsReadyRemainingMs(graceMs, maxWaitMs) == 0L;
    }

    /** The time left until ads may load; while the WebView is not ready, at least the whole grace. */
    static long adsReadyRemainingMs(long graceMs, long maxWaitMs) {
        long now = SystemClock.elapsedRealtime();
        // Worked examples with maxWait 8000 and grace 2000: launched 3000 ms ago and ready 500 ms
        // ago gives min(5000, 1500) = 1500; launched 3000 ms ago and not ready gives min(5000,
        // 2000) = 2000; launched 9000 ms ago gives -1000, clamped to 0 whatever the readiness.
        long left = maxWaitMs - (now - launchedAtMs);
        left = Math.min(left, webViewReady ? graceMs - (now - webViewReadyAtMs) : graceMs);
        return Math.max(0L, left);
    }

    /** Asks the OS for POST_NOTIFICATIONS from the current activity, on its UI thread. */
    static void launchOsNotificationPrompt() {
        // Does nothing if no activity is current.
        MainActivity activity = getCurrent();
        if (activity != null) {
            // runOnUiThread runs the task at once when already on the UI thread, and posts it
            // otherwise.
            activity.runOnUiThread(new MainActivityRunnable(activity, 1));
        }
    }

    void askNotificationPermissionNow() {
        // Asks only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission, and
        // only when it is not already allowed; the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationGatePlugin.canPostNotifications(this)) {
            requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                    NotificationGatePlugin.REQ_POST_NOTIFICATIONS);
        }
    }

    static void onOsPermissionResult(Boolean granted) {
        // A null value counts as denied.
        NotificationGatePlugin.onOsPermissionResult(Boolean.TRUE.equals(granted));
    }

    static WindowInsetsState applySystemBarPadding(View view, WindowInsetsState insets) {
        // Replaces all four paddings, dropping any set earlier; the insets are returned unchanged.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return insets;
    }

    /** The resume work, run after onResume returns. */
    static void runResumeExtrasFor(MainActivity activity) {
        // The activity may finish between posting and running, and then nothing is done.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NotificationGatePlugin.ensureDefaultChannelIfAllowed(activity);
        NotificationGatePlugin.maybePostWelcomeNotification(activity);
        activity.withPageSession(true);
        // The stash left by handleIntent is taken last, after the channel, the welcome
        // notification and the session read, and its Uri goes to GoogleSignInHelper.
        Intent stashed = AppLinks.takeStash();
        if (stashed != null) {
            GoogleSignInHelper.deliverReturnUrl(activity, stashed.getData());
        }
    }

    void attachTrayHook(WebView webView) {
        // Posted to the WebView's queue; this is the same WebViewRunnable kind 1 that
        // dispatchPageLoadedFirst posts.
        webView.post(new WebViewRunnable(webView, 1));
    }

    static void injectTrayHookScript(WebView view) {
        // evaluateJavascript must be called on the UI thread, and its callback also runs there
        // with the script's result.
        view.evaluateJavascript(TRAY_HOOK_JS, value -> saveTrayHookAnswer(view, value));
    }

    /** Only a loaded page's answer counts: a blank WebView answers null. */
    private static void saveTrayHookAnswer(WebView view, String value) {
        // Before readiness the answer is dropped, so a token saved earlier is kept.
        if (webViewReady) {
            InboxTrayPoller.saveToken(view.getContext(), value);
        }
    }

    /** Reads the page's current session, then syncs the push token (if asked) and polls the inbox with it. */
    private void withPageSession(boolean syncPushToken) {
        WebView webView = getBridge().getWebView();
        // Sync and poll run inside the callback, after the answer is handled, so they follow the
        // token just read; they still run when the answer was dropped.
        webView.evaluateJavascript(TRAY_HOOK_JS, value -> {
            saveTrayHookAnswer(webView, value);
            if (syncPushToken) {
                FcmTokenSync.syncAsync(this);
            }
            InboxTrayPoller.pollAsync(this);
        });
    }

    /** The page's native ad bridge (window.OneDsaNativeAds). */
    static final class NativeAdsJs {
        @JavascriptInterface
        public void load(String adId) {
            // Like every method here, this is called on a WebView background thread and forwarded
            // as is, leaving any thread switching to AdMobSlotPlugin.
            AdMobSlotPlugin.loadFromBridge(adId);
        }

        @JavascriptInterface
        public void prefetch(String adId) {
            AdMobSlotPlugin.prefetchFromBridge(adId);
        }

        @JavascriptInterface
        public void setFrame(double top, boolean visible, double clipTop, double clipBottom, double left, double width) {
            // The values are passed through exactly as the page sends them, with no conversion.
            AdMobSlotPlugin.setFrameFromBridge(top, visible, clipTop, clipBottom, left, width);
        }

        @JavascriptInterface
        public void destroy() {
            AdMobSlotPlugin.destroyFromBridge();
        }
    }

    /** The page's file sharing (window.OneDsaShare). */
    static final class ShareJs {
        /**
         * A single thread serves all instances, so shares run one at a time in call order.
         */
        private static final ExecutorService SHARE_IO = Executors.newSingleThreadExecutor(new ShareThreadFactory());
        private final MainActivity activity;

        ShareJs(MainActivity activity) {
            this.activity = activity;
        }

        /** Shares a file the page holds as base64 (or a base64 data URL). */
        @JavascriptInterface
        public void share(String base64Data, String fileName, String mimeType) {
            // The work runs on SHARE_IO, so decoding and writing a large file does not hold the
            // bridge thread.
            SHARE_IO.execute(() -> {
                try {
                    String mime = mimeFor(fileName, mimeType);
                    // getUriForFile throws IllegalArgumentException, caught below, if the
                    // provider's configured paths do not cover this directory.
                    File dir = new File(activity.getCacheDir(), "shared");
                    // A share with the same name overwrites the earlier file.
                    File file = new File(dir, safeFileName(fileName, mime));
                    String data = base64Data == null ? "" : base64Data;
                    // A data URL keeps only what follows the first comma, so
                    // "data:text/plain;base64,AAAA" gives "AAAA"; without a comma indexOf is -1
                    // and the whole string is kept.
                    if (data.startsWith("data:")) {
                        data = data.substring(data.indexOf(',') + 1);
                    }
                    // Decoded before the file is opened, so a bad share leaves an earlier file whole.
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    // If the directory cannot be made, opening the stream throws
                    // FileNotFoundException, which is an IOException and is caught below.
                    dir.mkdirs();
                    // The stream is closed before the Uri is built and file.length() is read, so
                    // the size counts every byte written.
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    // The share sheet is started on the UI thread, with the name, the size as
                    // text, the content Uri and the type.
                    activity.runOnUiThread(new ShareRunnable(this, file.getName(), String.valueOf(file.length()), uri, mime));
                } catch (IOException | IllegalArgumentException e) {
                    // Bad base64, a failed write or an unmapped directory is only logged, and the
                    // page receives no error.
                    Log.w(TAG, "share failed", e);
                }
            });
        }

        /** The given type, else the one the name's extension implies, else a plain byte stream. */
        static String mimeFor(String fileName, String mimeType) {
            // A given type counts only if it contains '/', and it is trimmed and lower-cased, so "
            // Image/PNG " gives "image/png".
            if (mimeType != null && mimeType.contains("/")) {
                return mimeType.trim().toLowerCase(Locale.ROOT);
            }
            // Spaces become underscores first, so that a name like "my file.pdf" still yields
            // "pdf" from getFileExtensionFromUrl.
            String ext = MimeTypeMap.getFileExtensionFromUrl(fileName == null ? "" : fileName.replace(' ', '_'));
            // An unknown or empty extension gives null, and then the octet-stream type is used.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            return mime != null ? mime : "application/octet-stream";
        }

        /** The name's last segment, with only safe characters, given the type's extension if it has none. */
        static String safeFileName(String fileName, String mime) {
            // Only the part after the last '/' is kept, so "../../x.pdf" gives "x.pdf" and the
            // file lands directly in the shared directory.
            String name = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('/') + 1);
            // Other characters become '_' and leading dots are dropped: "my file.pdf" gives
            // "my_file.pdf", and ".." gives "", which becomes "share".
            name = name.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
            if (name.isEmpty()) {
                name = "share";
            }
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            // A name with any dot is kept as is; otherwise the type's extension is added, so
            // "notes" with application/pdf gives "notes.pdf", and an unknown type leaves the name
            // bare.
            return name.contains(".") || ext == null ? name : name + "." + ext;
        }

        static Thread createShareThread(Runnable r) {
            // Named so it can be found in thread dumps, and made a daemon so it never keeps the
            // process alive.
            Thread t = new Thread(r, "onedsa-share");
            t.setDaemon(true);
            return t;
        }

        static void dispatchOpenShareSheet(ShareJs owner, String displayName, String size, Uri fileUri, String mime) {
            Log.i(TAG, "sharing " + displayName + " (" + size + " bytes, " + mime + ")");
            // The read grant is set on both the send intent and the chooser, so the chooser and
            // the chosen app can open the content Uri.
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(mime)
                    .putExtra(Intent.EXTRA_STREAM, fileUri)
                    .putExtra(Intent.EXTRA_TITLE, displayName)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            owner.activity.startActivity(Intent.createChooser(send, displayName)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }
}
