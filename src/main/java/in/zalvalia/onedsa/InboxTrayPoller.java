/*
 * Polls a server inbox with a stored access token and turns new unread messages into system tray
 * notifications when FCM is not delivering them. saveToken, clearToken and getToken keep the token
 * in a private SharedPreferences file. pollAsync queues a poll on one background thread, and an
 * atomic flag allows at most one outstanding poll. pollNow fetches the list and keeps unread items
 * created after a saved watermark. It posts up to three of them on the main thread and records
 * their ids and the new watermark in the same preferences file.
 */
package in.zalvalia.onedsa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FCM backup: polls {@code POST /api/notifications/inbox} with the saved access token.
 * Shows up to 3 unread local messages per poll, deduplicated by id.
 * <p>
 * While MainActivity is resumed or an FCM token is synced, the tray notification is not posted.
 */
public final class InboxTrayPoller {

  private static final String TAG = "BrightwayInboxPoll";
  private static final String PREFS = "onedsa_inbox_poll";
  private static final String KEY_TOKEN = "access_token";
  private static final String KEY_LAST_AT_MS = "last_at_ms";
  private static final String KEY_SHOWN_IDS = "shown_ids";
  private static final int MAX_SHOW = 3;
  /** When nothing has been recorded yet: only show items newer than this. */
  static final long GRACE_MS = 3 * 60 * 1000L;
  /** The system property onedsa.inboxUrl points it at another server. */
  static final String INBOX_URL = System.getProperty(
      "onedsa.inboxUrl", "https://inbox-service.example/api/notifications/inbox");

  /**
   * One worker thread runs each queued poll off the main thread, one after another.
   */
  private static final ExecutorService IO = Executors.newSingleThreadExecutor();
  /**
   * Set by pollAsync before queuing and cleared only in pollNowSafely's finally block, so a
   * pollAsync call made while a poll is pending is dropped.
   */
  private static final AtomicBoolean inFlight = new AtomicBoolean(false);
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private InboxTrayPoller() {}

  public static void saveToken(Context context, String rawToken) {
    if (context == null) return;
    String t = rawToken == null ? "" : rawToken.trim();
    // Blank, "null" and "undefined" values are treated as a logout and remove any stored token.
    if (t.isEmpty() || "null".equals(t) || "undefined".equals(t)) {
      clearToken(context);
      return;
    }
    // Strips one pair of surrounding quotes and unescapes \" and \\, so a JSON-encoded string
    // value is stored as its plain contents.
    if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) t = t.substring(1, t.length() - 1);
    t = t.replace("\\\"", "\"").replace("\\\\", "\\");
    // Anything under 20 characters after cleanup is ignored, and any previously stored token stays
    // in place.
    if (t.length() < 20) return;
    context
        .getApplicationContext()
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .edit()
        .putString(KEY_TOKEN, t)
        .apply();
  }

  public static void clearToken(Context context) {
    if (context == null) return;
    context
        .getApplicationContext()
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .edit()
        .remove(KEY_TOKEN)
        .apply();
  }

  public static String getToken(Context context) {
    if (context == null) return "";
    return context
        .getApplicationContext()
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .getString(KEY_TOKEN, "");
  }

  /** Parse an ISO-8601 timestamp (UTC unless it gives an offset) into epoch millis; 0 on failure. */
  public static long parseIsoMs(String iso) {
    if (iso == null || iso.isEmpty()) return 0L;
    try {
      String s = iso.trim();
      int t = s.indexOf('T');
      // Requires at least eight characters of date before 'T'; the date is then split on '-' into
      // year, month and day.
      if (t < 8) return 0L;
      String[] dp = s.substring(0, t).split("-");
      int y = Integer.parseInt(dp[0]);
      int mo = Integer.parseInt(dp[1]);
      int d = Integer.parseInt(dp[2]);
      String rest = s.substring(t + 1);
      int tz = rest.length();
      for (int i = 0; i < rest.length(); i++) {
        char c = rest.charAt(i);
        // A '-' counts as an offset sign only from index 8 on, past a full HH:MM:SS clock time.
        if (c == 'Z' || c == '+' || (c == '-' && i >= 8)) {
          tz = i;
          break;
        }
      }
      // The clock time is read as UTC, then the offset (+HH:MM, +HHMM or +HH) is taken off. Seconds
      // may carry a fraction: 15.250 gives 15 s and 250 ms.
      String[] tp = rest.substring(0, tz).split(":");
      int hh = Integer.parseInt(tp[0]);
      int mm = Integer.parseInt(tp[1]);
      double ssFrac = tp.length > 2 ? Double.parseDouble(tp[2]) : 0;
      Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      cal.set(y, mo - 1, d, hh, mm, (int) ssFrac);
      cal.set(Calendar.MILLISECOND, (int) Math.round((ssFrac - (int) ssFrac) * 1000));
      long ms = cal.getTimeInMillis();
      // Example: 10:00 with "+05:30" gives offMs of 330 minutes, or 19,800,000 ms. That is
      // subtracted to give 04:30 UTC, and a '-' offset adds it instead.
      if (tz < rest.length() && rest.charAt(tz) != 'Z') {
        String off = rest.substring(tz + 1).replace(":", "");
        long offMs = (Integer.parseInt(off.substring(0, 2)) * 60L
            + (off.length() > 2 ? Integer.parseInt(off.substring(2)) : 0)) * 60_000L;
        ms += rest.charAt(tz) == '-' ? offMs : -offMs;
      }
      return ms;
    } catch (Exception e) {
      return 0L;
    }
  }

  public static void pollAsync(Context context) {
    // The application context is passed so the queued work does not hold on to an activity.
    if (context == null || !inFlight.compareAndSet(false, true)) return;
    IO.execute(new ContextRunnable(context.getApplicationContext(), 1));
  }

  /**
   * Logs any poll failure instead of throwing, and always clears inFlight so the next pollAsync
   * can run.
   */
  static void pollNowSafely(Context app) {
    try {
      pollNow(app);
    } catch (Exception e) {
      Log.w(TAG, "inbox poll failed", e);
    } finally {
      inFlight.set(false);
    }
  }

  public static void pollNow(Context context) throws IOException, JSONException {
    // Skips the request when notifications cannot be posted or an FCM token is already synced.
    if (!NotificationGatePlugin.canPostNotifications(context)) return;
    if (FcmTokenSync.hasSyncedToken(context)) return;

    String token = getToken(context);
    if (token.isEmpty()) return;

    OneDsaHttp.PostResponse inboxResponse = OneDsaHttp.post(INBOX_URL, token, new byte[0]);
    // An unauthorized response discards the stored token, so later polls do nothing until
    // saveToken is called again.
    if (inboxResponse.unauthorized()) {
      clearToken(context);
      return;
    }
    // Responses that are not ok are treated as an empty body and end the poll.
    String body = inboxResponse.ok() ? inboxResponse.body : "";
    if (body.isEmpty()) return;

    JSONObject json = new JSONObject(body);
    JSONArray list = json.optJSONArray("notifications");
    if (list == null || list.length() == 0) return;

    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    long latestMs = prefs.getLong(KEY_LAST_AT_MS, 0L);
    long nowMs = System.currentTimeMillis();
    // With no saved watermark, only items from the last three minutes qualify. For example, now at
    // 1,000,000 ms gives a cutoff of 820,000 ms.
    if (latestMs <= 0L) {
      latestMs = nowMs - GRACE_MS;
    }

    List<JSONObject> fresh = new ArrayList<>();
    for (int i = 0; i < list.length(); i++) {
      JSONObject item = list.optJSONObject(i);
      if (item == null) continue;
      // Items with a non-empty read_at are skipped. An unparseable created_at gives 0, which never
      // exceeds the positive cutoff, so such items are dropped.
      if (!item.isNull("read_at") && item.optString("read_at", "").length() > 0) continue;
      long atMs = parseIsoMs(item.optString("created_at", ""));
      if (atMs <= latestMs) continue;
      fresh.add(item);
    }

    // Only the first three fresh items are used, and they are walked from the highest index down
    // to 0.
    int max = Math.min(MAX_SHOW, fresh.size());
    int shown = 0;
    for (int i = max - 1; i >= 0; i--) {
      JSONObject item = fresh.get(i);
      String id = item.optString("id", "");
      // An already-shown id still moves the watermark forward but posts nothing.
      if (wasShownId(prefs, id)) {
        long atMs = parseIsoMs(item.optString("created_at", ""));
        if (atMs > latestMs) latestMs = atMs;
        continue;
      }
      String title = item.optString("title", "Brightway App");
      String msg = item.optString("body", "");
      String href = item.optString("href", "");
      long atMs = parseIsoMs(item.optString("created_at", ""));
      if (atMs > latestMs) latestMs = atMs;
      final String t = title != null && !title.trim().isEmpty() ? title : "Brightway App";
      final String m = msg != null ? msg : "";
      final String h = href != null ? href : "";
      // UI and FCM state are checked again because they may have changed during the request. The
      // id is recorded and counted even when the post is suppressed.
      if (!MainActivity.isUiResumed() && !FcmTokenSync.hasSyncedToken(context)) {
        // The post runs on the main-thread handler, with a notification id derived from the title
        // and message.
        MAIN.post(
            () ->
                NotificationGatePlugin.postSystemNotification(
                    context, t, m, h, NotificationGatePlugin.idFor(t, m)));
      }
      rememberShownId(prefs, id);
      shown++;
    }

    // Nothing shown and no previous mark: start from now.
    long saveMs = nowMs;
    // A first poll that shows nothing stores now rather than the grace cutoff; otherwise the
    // newest created_at seen is stored.
    if (shown > 0 || prefs.getLong(KEY_LAST_AT_MS, 0L) > 0L) {
      saveMs = latestMs;
    }
    if (saveMs > 0L) {
      prefs.edit().putLong(KEY_LAST_AT_MS, saveMs).apply();
    }
  }

  /** Single POST to the inbox; returns the body, or null when the response is not ok. */
  public static String postInbox(String token) throws IOException {
    // Sends the same empty-body request as pollNow, but leaves the stored token alone on an
    // unauthorized response.
    OneDsaHttp.PostResponse response = OneDsaHttp.post(INBOX_URL, token, new byte[0]);
    return response.ok() ? response.body : null;
  }

  public static String readAll(InputStream in) throws IOException {
    if (in == null) return "";
    StringBuilder sb = new StringBuilder();
    // Lines are appended without separators, so the line breaks are not kept.
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = r.readLine()) != null) sb.append(line);
    }
    return sb.toString();
  }

  /**
   * Ids are stored as a comma-separated list, and wrapping both sides in commas keeps "1" from
   * matching inside "11".
   */
  public static boolean wasShownId(SharedPreferences prefs, String id) {
    if (prefs == null || id == null || id.isEmpty()) return false;
    String csv = prefs.getString(KEY_SHOWN_IDS, "");
    if (csv.isEmpty()) return false;
    String needle = "," + id + ",";
    String hay = "," + csv + ",";
    return hay.contains(needle);
  }

  public static void rememberShownId(SharedPreferences prefs, String id) {
    if (prefs == null || id == null || id.isEmpty() || wasShownId(prefs, id)) return;
    String csv = prefs.getString(KEY_SHOWN_IDS, "");
    String next = csv.isEmpty() ? id : csv + "," + id;
    String[] parts = next.split(",");
    // Keeps only the newest 40 ids; for example, 41 entries drop the oldest one.
    if (parts.length > 40) {
      StringBuilder sb = new StringBuilder();
      for (int i = parts.length - 40; i < parts.length; i++) {
        if (sb.length() > 0) sb.append(',');
        sb.append(parts[i]);
      }
      next = sb.toString();
    }
    prefs.edit().putString(KEY_SHOWN_IDS, next).apply();
  }
}
