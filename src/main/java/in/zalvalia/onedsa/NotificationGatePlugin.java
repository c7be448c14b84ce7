/*
 * Gates and posts Android system notifications for the web layer through a Capacitor plugin. JS
 * calls checkPermissions, requestPermissions, ensureChannel, openNotificationSettings and show;
 * requestPermissions stores the call in pendingPermissionCall and launches the OS dialog, and the
 * answer comes back through the static handleActivityPermissionResult or onOsPermissionResult,
 * which reach the live plugin through the static instance set in load. Static helpers make sure
 * the high-importance alert channel exists before posting, and postSystemNotification drops
 * repeats by tag, by identical text already in the tray, and by a 90-second memory of the last tag
 * in private preferences. A flag in those preferences records whether the user has been asked, and
 * it shapes the permission state reported to JS.
 */
package in.zalvalia.onedsa;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Capacitor plugin for the notification permission, the default channel and system tray notifications.
 */
@CapacitorPlugin(name = "NotificationGate")
public class NotificationGatePlugin extends Plugin {

    /**
     * Every notification from postSystemNotification is built on this channel, which
     * ensureDefaultChannel creates or recreates.
     */
    public static final String CHANNEL_ID   = "onedsa_alerts";
    public static final String CHANNEL_NAME = "Acme Alerts";
    private static final String PREFS     = "onedsa_notification_gate";
    /**
     * Set when any OS permission result arrives, granted or not; resolveReceiveState and
     * canPromptOsDialog read it to tell a first request from a repeat.
     */
    private static final String KEY_ASKED_OS = "asked_post_notifications";
    /**
     * The POST_NOTIFICATIONS entry of this preferences file is removed by
     * clearCapacitorDeniedCache before each request.
     */
    private static final String CAPACITOR_PERM_PREFS = "PluginPermStates";
    /**
     * Passed to postSystemNotification for the welcome notice, where it serves only as the
     * PendingIntent request code, because the tray entry is keyed by tag.
     */
    private static final int NOTIFY_ID_WELCOME = 91001;
    private static final String KEY_WELCOME_TRAY = "welcome_tray_v111";
    private static final String KEY_LAST_TAG = "last_tray_tag";
    private static final String KEY_LAST_TAG_AT = "last_tray_tag_at";
    /**
     * Window in which a repeat of the last posted tag counts as already shown: 90 000 ms is 90
     * seconds.
     */
    private static final long TRAY_DEDUPE_MS = 90_000L;

    /**
     * Request code for the OS dialog; handleActivityPermissionResult ignores results with any
     * other code.
     */
    public static final int REQ_POST_NOTIFICATIONS = 9101;

    /**
     * Set in load and cleared in handleOnDestroy so the static result handlers can reach the live
     * plugin and its pending call; null when no plugin is loaded.
     */
    private static NotificationGatePlugin instance;

    /**
     * Holds at most one JS call waiting on the OS dialog; a newer request resolves the older one
     * first.
     */
    private PluginCall pendingPermissionCall;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Failures are swallowed so a preferences error does not stop the permission request that
     * follows.
     */
    private static void clearCapacitorDeniedCache(Context ctx) {
        if (ctx == null) return;
        try {
            ctx.getSharedPreferences(CAPACITOR_PERM_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .remove(Manifest.permission.POST_NOTIFICATIONS)
                    .apply();
        } catch (Exception ignored) { }
    }

    /**
     * On API 33+ the channel is created only once permission is granted; below that it goes
     * straight to ensureDefaultChannel.
     */
    public static void ensureDefaultChannelIfAllowed(Context context) {
        if (context == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isOsPermissionGranted(context)) return;
        ensureDefaultChannel(context);
    }

    public static void handleActivityPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_POST_NOTIFICATIONS) return;
        // A null or empty result array counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        onOsPermissionResult(granted);
    }

    /** Handles the OS permission dialog result and resolves the pending JS call, if any. */
    public static void onOsPermissionResult(boolean granted) {
        NotificationGatePlugin plugin = instance;
        Context ctx = plugin != null ? plugin.getContext() : null;
        // Falls back to the current activity when no plugin is loaded, so the asked flag and the
        // welcome notice are still handled.
        if (ctx == null) ctx = MainActivity.getCurrent();
        if (ctx != null) {
            // Recorded on denial too, so later reports become prompt-with-rationale or denied
            // instead of prompt.
            prefs(ctx).edit().putBoolean(KEY_ASKED_OS, true).apply();
            if (granted) {
                ensureDefaultChannel(ctx);
                maybePostWelcomeNotification(ctx);
            }
        }
        if (plugin == null) return;
        PluginCall call = plugin.pendingPermissionCall;
        // Cleared before resolving, so a second result for the same request finds nothing to
        // resolve.
        plugin.pendingPermissionCall = null;
        if (call == null || call.isReleased()) return;
        call.resolve(plugin.permissionResult());
    }

    @Override
    public void load() {
        instance = this;
    }

    @Override
    public void handleOnDestroy() {
        pendingPermissionCall = null;
        if (instance == this) instance = null;
        super.handleOnDestroy();
    }

    /** True when POST_NOTIFICATIONS is granted (API 33+) and notifications are enabled for the app. */
    public static boolean isOsPermissionGranted(Context ctx) {
        if (ctx == null) return false;
        // Below API 33 there is no runtime permission, so only the app-level enabled switch
        // counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        }
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    /**
     * Unlike isOsPermissionGranted this ignores the app-level switch: true below API 33, and on
     * 33+ true once the runtime permission is held even if the user turned notifications off.
     */
    public static boolean canPostNotifications(Context ctx) {
        if (ctx == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true;
        return ActivityCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs before every post, so it must be repeatable; below API 26 there are no channels and it
     * returns at once.
     */
    public static void ensureDefaultChannel(Context ctx) {
        if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        if (nm == null) return;

        NotificationChannel existing = nm.getNotificationChannel(CHANNEL_ID);
        // createNotificationChannel does not raise the importance of an existing channel, so one
        // below IMPORTANCE_HIGH is dealt with before the channel is created again. An importance
        // the user chose stays, and so do the channel's notifications in the tray.
        if (existing != null && existing.getImportance() != NotificationManager.IMPORTANCE_HIGH
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !existing.hasUserSetImportance()) {
            nm.deleteNotificationChannel(CHANNEL_ID);
        }

        NotificationChannel channel = NotificationChannels.createAlertChannel();
        channel.setDescription("Alerts and updates from your account");
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        NotificationChannels.configureLockscreen(channel);
        // For a channel id that already exists, the system keeps the user's settings and updates
        // only the name and description.
        nm.createNotificationChannel(channel);
    }

    /**
     * Shared by posting and both duplicate checks, so the same title and body map to the same tray
     * entry.
     */
    public static String tagFor(String title, String body) {
        return "onedsa:" + idFor(title, body);
    }

    public static int idFor(String title, String body) {
        String k = (title != null ? title : "") + "\n" + (body != null ? body : "");
        // Folds the hash into 1000..900999; for example a hash of -1234567 gives 1234567 % 900000
        // = 334567, plus 1000 = 335567.
        return Math.abs(k.hashCode()) % 900_000 + 1_000;
    }

    public static boolean recentlyPosted(Context ctx, String tag) {
        if (ctx == null || tag == null || tag.isEmpty()) return false;
        SharedPreferences p = prefs(ctx);
        // Only the single last tag is remembered, so two messages posted in turn never match here.
        if (!tag.equals(p.getString(KEY_LAST_TAG, ""))) return false;
        long at = p.getLong(KEY_LAST_TAG_AT, 0L);
        // With a post at time T, the same tag at T+60 s counts as recent and at T+100 s does not;
        // a missing timestamp (0) never counts.
        return at > 0 && (System.currentTimeMillis() - at) < TRAY_DEDUPE_MS;
    }

    /** True if the same title and body are already in the system tray. */
    public static boolean isActiveTrayContent(Context ctx, String title, String body) {
        if (ctx == null) return false;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return false;
        String wantTitle = title != null ? title : "";
        String wantBody  = body != null ? body : "";
        try {
            // getActiveNotifications lists only this app's notifications, so identical text from
            // another app does not match.
            StatusBarNotification[] active = nm.getActiveNotifications();
            if (active == null) return false;
            for (StatusBarNotification sbn : active) {
                if (sbn == null || sbn.getNotification() == null) continue;
                Bundle ex = sbn.getNotification().extras;
                if (ex == null) continue;
                CharSequence t = ex.getCharSequence(Notification.EXTRA_TITLE);
                CharSequence b = ex.getCharSequence(Notification.EXTRA_TEXT);
                String at = t != null ? t.toString() : "";
                String ab = b != null ? b.toString() : "";
                // Null title or text on either side compares as an empty string.
                if (wantTitle.contentEquals(at) && wantBody.contentEquals(ab)) return true;
            }
        } catch (Throwable ignored) { }
        return false;
    }

    /** True if this tag is already in the system tray. */
    public static boolean isActiveTrayTag(Context ctx, String tag) {
        if (ctx == null || tag == null || tag.isEmpty()) return false;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return false;
        try {
            StatusBarNotification[] active = nm.getActiveNotifications();
            if (active == null) return false;
            for (StatusBarNotification sbn : active) {
                // Untagged entries have a null tag and never match.
                if (sbn != null && tag.equals(sbn.getTag())) return true;
            }
        } catch (Throwable ignored) { }
        return false;
    }

    /** Posts the one-time welcome notification once notifications may be posted. */
    public static void maybePostWelcomeNotification(Context ctx) {
        // Checks the runtime permission only, not the app-level switch.
        if (ctx == null || !canPostNotifications(ctx)) return;
        SharedPreferences p = prefs(ctx);
        // The flag is written only after a successful post, so a failed attempt is tried again on
        // the next call.
        if (p.getBoolean(KEY_WELCOME_TRAY, false)) return;
        ensureDefaultChannel(ctx);
        if (postSystemNotification(
                ctx,
                "Notifications are on",
                "You will see Acme alerts in the status bar and lock screen.",
                "/",
                NOTIFY_ID_WELCOME)) {
            p.edit().putBoolean(KEY_WELCOME_TRAY, true).apply();
        }
    }

    public static boolean postSystemNotification(
            Context ctx,
            String title,
            String body,
            String href,
            int requestCodeSeed) {
        if (ctx == null) return false;
        Context appCtx = ctx.getApplicationContext();
        // Accepts the permission if either context reports it; the application context is used
        // from here on.
        if (!canPostNotifications(appCtx) && !canPostNotifications(ctx)) return false;

        String tag = tagFor(title, body);
        // Each duplicate check returns true, so callers treat a suppressed repeat as shown.
        if (recentlyPosted(appCtx, tag)) return true;
        if (isActiveTrayTag(appCtx, tag)) return true;
        if (isActiveTrayContent(appCtx, title, body)) return true;

        ensureDefaultChannel(appCtx);

        Intent intent = new Intent(Intent.ACTION_VIEW, AppLinks.uriForHref(href));
        // The explicit class routes the tap to MainActivity; NEW_TASK lets an application context
        // start it, and CLEAR_TOP with SINGLE_TOP reuses a running instance.
        intent.setClass(appCtx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (href != null && !href.isEmpty()) {
            // The raw href travels as an extra beside the data URI built by AppLinks.
            intent.putExtra("onedsa_href", href);
        }
        // Intents that differ only in extras share one PendingIntent per request code, and
        // FLAG_UPDATE_CURRENT overwrites its extras; Android 12 and later require a mutability
        // flag such as FLAG_IMMUTABLE.
        PendingIntent pi = PendingIntent.getActivity(
                appCtx, requestCodeSeed, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager nm = (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return false;

        // Try the system chat icon first, then the app's own icon.
        int[] smallIcons = new int[] {
                android.R.drawable.stat_notify_chat,
                R.drawable.ic_stat_notify,
        };

        // Builds and posts with each icon in turn; the first notify that does not throw ends the
        // loop.
        for (int icon : smallIcons) {
            NotificationCompat.Builder b = new NotificationCompat.Builder(appCtx, CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setTicker(title)
                    .setColor(0xFF0B64F4);

            Notification n = b.build();
            try {
                // Keyed by tag with id 0, so posting the same title and body again replaces the
                // tray entry instead of adding one.
                nm.notify(tag, 0, n);
                // Stored for recentlyPosted only after notify succeeds.
                prefs(appCtx).edit()
                        .putString(KEY_LAST_TAG, tag)
                        .putLong(KEY_LAST_TAG_AT, System.currentTimeMillis())
                        .apply();
                return true;
            } catch (Throwable ignored) {
                // try next icon
            }
        }
        // Reached only when notify threw for both icons.
        return false;
    }

    /**
     * Maps OS state to granted, denied, prompt or prompt-with-rationale. On API 33 never asked
     * gives prompt, asked with the rationale flag set gives prompt-with-rationale, and asked
     * without it gives denied.
     */
    private String resolveReceiveState(Context ctx) {
        if (isOsPermissionGranted(ctx)) return "granted";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
                    ? "granted" : "denied";
        }
        if (!canPromptOsDialog(ctx)) return "denied";
        boolean asked = prefs(ctx).getBoolean(KEY_ASKED_OS, false);
        return asked ? "prompt-with-rationale" : "prompt";
    }

    private boolean canPromptOsDialog(Context ctx) {
        if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false;
        if (isOsPermissionGranted(ctx)) return false;
        AppCompatActivity act = getActivity();
        boolean asked = prefs(ctx).getBoolean(KEY_ASKED_OS, false);
        boolean rationale = act != null && ActivityCompat.shouldShowRequestPermissionRationale(
                act, Manifest.permission.POST_NOTIFICATIONS);
        // With no activity the rationale flag is taken as false, so after the first ask this
        // returns false.
        return !asked || rationale;
    }

    private JSObject permissionResult() {
        Context ctx = getContext();
        JSObject ret = new JSObject();
        ret.put("receive", resolveReceiveState(ctx));
        ret.put("canPrompt", canPromptOsDialog(ctx));
        // Always false here; openNotificationSettings resolves with no data.
        ret.put("openedSettings", false);
        return ret;
    }

    private static void openAppDetailsSettings(Context ctx) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + ctx.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    @Override
    @PluginMethod
    public void checkPermissions(PluginCall call) {
        call.resolve(permissionResult());
    }

    @PluginMethod
    public void ensureChannel(PluginCall call) {
        ensureDefaultChannelIfAllowed(getContext());
        call.resolve();
    }

    /**
     * Asks for POST_NOTIFICATIONS on API 33+; the pending call is resolved from onOsPermissionResult.
     */
    @Override
    @PluginMethod
    public void requestPermissions(PluginCall call) {
        Context ctx = getContext();
        clearCapacitorDeniedCache(ctx);

        // When permission is already held, the channel is made and the current state is returned
        // without a dialog.
        if (isOsPermissionGranted(ctx)) {
            ensureDefaultChannel(ctx);
            call.resolve(permissionResult());
            return;
        }

        // Below API 33 there is no runtime dialog; the reported state follows the app-level
        // switch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ensureDefaultChannel(ctx);
            call.resolve(permissionResult());
            return;
        }

        // An earlier unresolved call gets the current state, so its promise does not stay pending.
        PluginCall prev = pendingPermissionCall;
        if (prev != null && !prev.isReleased()) {
            prev.resolve(permissionResult());
        }
        // Stored before the dialog is launched, so a fast result still finds the call.
        pendingPermissionCall = call;

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new NotificationPromptRunnable(1));
        } else {
            MainActivity.launchOsNotificationPrompt();
        }
    }

    @PluginMethod
    public void openNotificationSettings(PluginCall call) {
        Context ctx = getContext();
        if (ctx == null) {
            call.resolve();
            return;
        }
        // Opens the app's system details page; the call resolves without waiting for the user.
        openAppDetailsSettings(ctx);
        call.resolve();
    }

    /**
     * Posts a system notification on behalf of JS.
     */
    @PluginMethod
    public void show(PluginCall call) {
        Context ctx = getContext();
        if (ctx == null) {
            call.reject("no context");
            return;
        }
        // Checked here as well as inside postSystemNotification, so JS gets a permission-denied
        // reason instead of blocked.
        if (!canPostNotifications(ctx)) {
            JSObject ret = new JSObject();
            ret.put("shown", false);
            ret.put("reason", "permission denied");
            call.resolve(ret);
            return;
        }
        ensureDefaultChannel(ctx);
        String title = call.getString("title", "Acme App");
        // A blank or whitespace-only title falls back to the default.
        if (title == null || title.trim().isEmpty()) title = "Acme App";
        String body = call.getString("body", "");
        if (body == null) body = "";
        String href = call.getString("href", "");
        Integer explicitId = call.getInt("id");
        // An id from JS is used as given, otherwise one is derived from the text as in idFor; it
        // becomes the PendingIntent request code and is returned to JS.
        int id = explicitId != null ? explicitId : idFor(title, body);
        boolean ok = postSystemNotification(ctx, title, body, href, id);
        JSObject ret = new JSObject();
        ret.put("shown", ok);
        if (ok) ret.put("id", id);
        else ret.put("reason", "blocked");
        call.resolve(ret);
    }
}
