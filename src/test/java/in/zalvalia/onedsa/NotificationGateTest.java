/*
 * Robolectric tests of the NotificationGate plugin, driven the way the web page drives it. send
 * posts a plugin call through the bridge's androidBridge interface with a fresh callback id, and
 * answer parses the reply from the last script the bridge evaluated. osAnswers settles permission
 * prompts by returning a result to the pending request activity. agePost backdates the stored time
 * of the last post so that a repeat falls outside the duplicate window. The tests cover permission
 * states, the channel, posting with de-duplication, and how ids and tags are derived.
 */
package in.zalvalia.onedsa;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static in.zalvalia.onedsa.NotificationGatePlugin.CHANNEL_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.getcapacitor.Bridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationGateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager tray = shadowOf(nm);
    private ActivityController<MainActivity> ui;
    /**
     * Source of unique callback ids, so each reply can be matched to its call.
     */
    private int calls;

    private void start() {
        ui = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String send(String method, String options) {
        // Pre-incremented, so the first call's id is 1.
        String id = String.valueOf(++calls);
        ((Bridge) shadowOf(ui.get().getBridge().getWebView()).getJavascriptInterface("androidBridge")).postMessage(
                "{pluginId:'NotificationGate',methodName:'" + method + "',callbackId:'" + id + "',options:" + options + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private JSONObject call(String method, String options) throws Exception {
        return answer(send(method, options));
    }

    private JSONObject answer(String id) throws Exception {
        String js = shadowOf(ui.get().getBridge().getWebView()).getLastEvaluatedJavascript();
        // The reply is the script's single argument: the text from after the first ( up to the
        // last character, which is taken to be the closing ).
        JSONObject msg = new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
        assertEquals(id, msg.getString("callbackId"));
        return msg.getJSONObject("data");
    }

    private String state() throws Exception {
        JSONObject r = call("checkPermissions", "{}");
        // Joins three fields into one string, such as prompt true false, so a single assert
        // compares them.
        return r.getString("receive") + " " + r.getBoolean("canPrompt") + " " + r.getBoolean("openedSettings");
    }

    /** The OS answers the oldest open permission prompt, as the user chose. */
    private void osAnswers(boolean grant) {
        if (grant) {
            shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        }
        // Result code -1 is RESULT_OK; results 0 and -1 are the granted and denied values for the
        // one permission named.
        shadowOf(ui.get()).receiveResult(shadowOf(ui.get()).getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {POST_NOTIFICATIONS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant ? 0 : -1}));
    }

    private void agePost() {
        // Set 91 s back, which the tests use to step beyond the window in which a repeat post is
        // skipped.
        app.getSharedPreferences("onedsa_notification_gate", 0).edit()
                .putLong("last_tray_tag_at", System.currentTimeMillis() - 91_000L).apply();
    }

    private boolean post(String body) {
        return NotificationGatePlugin.postSystemNotification(app, "T", body, "/", 1);
    }

    @Test
    public void requestGrantedResolvesTheCallMakesTheChannelAndPostsTheWelcomeOnce() throws Exception {
        start();
        // The start-up prompt is still open: the OS cancels this request with an empty answer.
        String id = send("requestPermissions", "{}");
        // The call raised its own permission request under the plugin's request code.
        assertEquals(NotificationGatePlugin.REQ_POST_NOTIFICATIONS, shadowOf(ui.get()).getLastRequestedPermission().requestCode);

        osAnswers(true);
        // Once the open prompt is granted, the pending call still resolves, as granted.
        assertEquals("granted", answer(id).getString("receive"));
        NotificationChannel ch = nm.getNotificationChannel(CHANNEL_ID);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ch.getImportance());
        assertTrue(ch.shouldShowLights() && ch.shouldVibrate() && ch.canShowBadge() && ch.getDescription() != null);
        // The grant also posts a welcome notification into the newly made channel.
        assertEquals("Notifications are on", tray.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // With the tray emptied and the last post aged, a pause and resume posts no second
        // welcome.
        nm.cancelAll();
        agePost();
        ui.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tray.size());
    }

    @Test
    public void checkPermissionsFollowsTheOsStateAndTheChannelWaitsForTheGrant() throws Exception {
        start();
        // Before any answer, the plugin may prompt and has opened no settings.
        assertEquals("prompt true false", state());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        // A denial while the rationale flag is set reads as prompt-with-rationale. Once the flag
        // is cleared, the same denial reads as denied, with no further prompting.
        osAnswers(false);
        assertEquals("prompt-with-rationale true false", state());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, false);
        assertEquals("denied false false", state());
        // ensureChannel makes no channel while the permission is missing.
        call("ensureChannel", "{}");
        assertNull(nm.getNotificationChannel(CHANNEL_ID));

        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        assertEquals("granted false false", state());
        call("ensureChannel", "{}");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(CHANNEL_ID).getImportance());
        assertEquals(0, tray.size());

        // Opens the app's own details screen in system settings, addressed by a package: URI.
        call("openNotificationSettings", "{}");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void showPostsOnceAndTheTapOpensTheHrefsPage() throws Exception {
        start();
        // Without the permission, show declines and gives a reason instead of posting.
        assertEquals("permission denied", call("show", "{body:'New lesson'}").getString("reason"));

        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        // The blank title is replaced by the title asserted below, and the returned id is idFor of
        // that title and the body.
        JSONObject r = call("show", "{title:' ',body:'New lesson',href:'/lessons/7'}");
        assertEquals(NotificationGatePlugin.idFor("Acme App", "New lesson"), r.getInt("id"));
        // The repeat still reports shown, but the tray holds one notification.
        assertTrue(call("show", "{body:'New lesson'}").getBoolean("shown"));
        assertEquals(1, tray.size());
        Notification n = tray.getAllNotifications().get(0);
        assertEquals("Acme App", n.extras.getString(Notification.EXTRA_TITLE));

        // Delivering the tap's saved intent to the activity makes the web view load href under the
        // app origin.
        ui.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(AppLinks.ORIGIN + "/lessons/7", shadowOf(ui.get().getBridge().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void duplicatesAreSkippedWithinTheWindowOrWhileInTheTray() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        assertTrue(post("B"));
        Notification first = tray.getAllNotifications().get(0);
        nm.cancelAll();
        // Within the window, a repeat is skipped even though the tray was cleared, while post
        // still returns true.
        assertTrue(post("B"));
        assertEquals(0, tray.size());
        agePost();
        // Once aged past the window, the same text posts again.
        assertTrue(post("B"));
        assertEquals(1, tray.size());

        nm.cancelAll();
        Notification other = new Notification.Builder(app, CHANNEL_ID).setContentTitle("X").build();
        // A different notification under the same tag blocks the post, even outside the window,
        // and stays in place.
        nm.notify(NotificationGatePlugin.tagFor("T", "B"), 0, other);
        agePost();
        assertTrue(post("B"));
        assertSame(other, tray.getAllNotifications().get(0));

        nm.cancelAll();
        nm.notify("elsewhere", 5, first);
        assertTrue(post("B"));
        assertEquals(1, tray.size());
    }

    @Test
    public void idAndTagDependOnTitleAndBodyOnly() {
        int id = NotificationGatePlugin.idFor("T", "B");
        // Ids lie in [1 000, 901 000). Null title and body give the same id as empty ones, and
        // moving the body into the title changes the id, so the two texts are not just
        // concatenated.
        assertTrue(id >= 1_000 && id < 901_000);
        assertEquals("onedsa:" + id, NotificationGatePlugin.tagFor("T", "B"));
        assertEquals(NotificationGatePlugin.idFor(null, null), NotificationGatePlugin.idFor("", ""));
        assertTrue(id != NotificationGatePlugin.idFor("TB", ""));
    }
}
