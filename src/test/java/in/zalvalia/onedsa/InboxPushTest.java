/*
 * Robolectric tests of the inbox tray poller, the push-token sync and the shared HTTP post helper,
 * all run against one local HTTP server started in the static block. The server records every
 * request in HITS. It answers with the codes and bodies that tests set through inboxCode, pushCode
 * and inboxBody, which setUp resets before each test. The server's URLs reach the app through
 * system properties, which must be set before InboxTrayPoller and FcmTokenSync load. Helpers open
 * the app, mark the page loaded, answer the page's tray hook with a session token, serve inbox
 * items, and read back the titles in the tray.
 */
package in.zalvalia.onedsa;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * An instrumented package of its own gives this class its own sandbox, so the URLs below are set
 * before InboxTrayPoller and FcmTokenSync load (classes of one config share a sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "in.zalvalia.onedsa.inboxpush")
public class InboxPushTest {
    /**
     * Passed wherever a session token is expected; saveToken keeps it because it is longer than
     * the answers it ignores as short, and tests compare it verbatim inside Authorization headers.
     */
    static final String JWT = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1MSJ9.c2ln";
    /**
     * Assigned once in the static block, from the port the OS picked for the server.
     */
    static final String BASE;
    /** The local server's requests: "METHOD /path?query Authorization body". */
    static final List<String> HITS = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server's pool threads read what the test thread writes; inboxCode
     * answers /inbox, and pushCode answers every path not matched below.
     */
    static volatile int inboxCode, pushCode;
    static volatile String inboxBody;

    static {
        HttpServer server;
        try {
            // Port 0 lets the OS choose a free port, which is read back into BASE once the server
            // starts.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // A cached pool lets the server answer while the test thread blocks on a synchronous post,
        // and lets several requests be served at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", x -> {
            URI u = x.getRequestURI();
            // Each request is recorded before it is answered, so tests can count attempts even
            // when the reply is an error code.
            HITS.add(x.getRequestMethod() + " " + u + " " + x.getRequestHeaders().getFirst("Authorization")
                    + " " + new String(x.getRequestBody().readAllBytes(), UTF_8));
            // Paths not handled below, such as /push, get pushCode and an empty body.
            int code = pushCode;
            String out = "";
            if (u.getPath().equals("/r")) {
                // /r?n=N redirects N more times, through 301/302/303/307/308.
                int n = Integer.parseInt(u.getQuery().substring(2));
                // n%5 picks the code, so n=4 answers 301 to r?n=3, then 307, 303 and 302 follow,
                // and n=0 answers 200 with done: five connections, covering every redirect code.
                code = n == 0 ? 200 : new int[] {308, 302, 303, 307, 301}[n % 5];
                // The relative Location resolves against /r. At n=0 it is still sent, but a 200 is
                // not followed.
                x.getResponseHeaders().add("Location", "r?n=" + (n - 1));
                out = n == 0 ? "done" : "";
            } else if (u.getPath().equals("/to")) {
                // /to?URL redirects to URL.
                code = 307;
                x.getResponseHeaders().add("Location", u.getQuery());
            } else if (u.getPath().equals("/inbox")) {
                code = inboxCode;
                out = inboxBody;
            }
            byte[] b = out.getBytes(UTF_8);
            // -1 declares that no body follows, which matches the zero-byte write for empty
            // answers.
            x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        BASE = "http://127.0.0.1:" + server.getAddress().getPort();
        // The static initializer sets these before any test body can touch the app's classes.
        System.setProperty("onedsa.inboxUrl", BASE + "/inbox");
        System.setProperty("onedsa.pushTokenUrl", BASE + "/push");
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // HITS and the server outlive each test, so the log is emptied here.
        HITS.clear();
        inboxCode = 200;
        pushCode = 200;
        inboxBody = "";
    }

    @Test
    public void whenTheUserLeavesAFreshItemReachesTheTrayPolledWithThePagesCurrentSession() throws Exception {
        // Every /push attempt fails, so the only successful request expected is the inbox post.
        pushCode = 500;
        ActivityController<MainActivity> c = openApp();
        serve(item("n1", 60_000));
        // Leaving the app is what leads to the tray poll; the hook's answer then supplies the
        // token the poll uses.
        c.pause().stop();
        answerTrayHook(c, JWT);
        await(() -> titles().contains("Tn1"));
        // The empty part after the token shows that the inbox post carries no body.
        assertTrue(HITS.contains("POST /inbox Bearer " + JWT + " "));
    }

    @Test
    public void aResumePostsTheRegistrationTokenWithThePagesCurrentSession() throws Exception {
        ActivityController<MainActivity> c = openApp();
        // The first hook read is answered with a stale token. The pause, resume, pause cycle reads
        // again, and only that later answer may reach /push.
        answerTrayHook(c, JWT + "-stale");
        c.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        answerTrayHook(c, JWT);
        await(() -> FcmTokenSync.hasSyncedToken(app));
        // The registration token the sync uploaded, read back to build the expected JSON body.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(HITS.contains("POST /push Bearer " + JWT + " {\"token\":\"" + token + "\",\"platform\":\"android\"}"));
    }

    @Test
    public void theTrayHookCountsOnlyALoadedPagesAnswer() {
        InboxTrayPoller.saveToken(app, JWT);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        // The hook is attached before any page has finished loading, so the first null answer must
        // leave the saved token alone. After loadPage, the same answer clears it.
        activity.attachTrayHook(activity.getBridge().getWebView());
        shadowOf(Looper.getMainLooper()).idle();
        answerTrayHook(activity, "null");
        assertEquals(JWT, InboxTrayPoller.getToken(app));
        loadPage(activity);
        answerTrayHook(activity, "null");
        assertEquals("", InboxTrayPoller.getToken(app));
    }

    @Test
    public void saveTokenUnquotesUnescapesClearsAndIgnoresShortAnswers() {
        // Surrounding spaces and the JSON quotes are stripped, leaving the bare token.
        InboxTrayPoller.saveToken(app, "  \"" + JWT + "\" ");
        assertEquals(JWT, InboxTrayPoller.getToken(app));
        // Too short to be a token, so the saved one is kept rather than replaced.
        InboxTrayPoller.saveToken(app, "short");
        assertEquals(JWT, InboxTrayPoller.getToken(app));
        // JSON escapes inside the quotes are undone: the escaped quote and escaped backslash come
        // back as a plain quote and a single backslash.
        InboxTrayPoller.saveToken(app, "\"ab\\\"cd\\\\ef.0123456789abc\"");
        assertEquals("ab\"cd\\ef.0123456789abc", InboxTrayPoller.getToken(app));
        // Each of these answers, Java null included, clears a saved token instead of being ignored
        // as short.
        for (String cleared : new String[] {"null", "undefined", " ", null}) {
            InboxTrayPoller.saveToken(app, JWT);
            InboxTrayPoller.saveToken(app, cleared);
            assertEquals("", InboxTrayPoller.getToken(app));
        }
    }

    @Test
    public void parseIsoMsTakesOffTheOffsetAndGivesZeroOnBadInput() {
        long at = Instant.parse("2024-03-05T10:30:15Z").toEpochMilli();
        assertEquals(at, InboxTrayPoller.parseIsoMs("2024-03-05T10:30:15Z"));
        // 16:00:15.250 at +05:30 is 10:30:15.250 UTC, 250 ms after at; the leading space is
        // trimmed.
        assertEquals(at + 250, InboxTrayPoller.parseIsoMs(" 2024-03-05T16:00:15.250+05:30"));
        // An offset without a colon is accepted: 06:30:15 at -0400 is 10:30:15 UTC.
        assertEquals(at, InboxTrayPoller.parseIsoMs("2024-03-05T06:30:15-0400"));
        // Missing seconds count as zero, so the result lands 15 000 ms before at.
        assertEquals(at - 15_000, InboxTrayPoller.parseIsoMs("2024-03-05T10:30"));
        // Null, a date with no time, short date fields and a non-numeric time all give 0.
        for (String bad : new String[] {null, "2024-03-05", "24-3-5T10:30:15Z", "2024-03-05Tnoon"}) {
            assertEquals(0L, InboxTrayPoller.parseIsoMs(bad));
        }
    }

    @Test
    public void pollShowsFreshUnreadItemsPastTheGraceThenTheMarkAtMostThreeAPoll() throws Exception {
        grantAndSaveToken();
        // First poll shows only a. old, at four minutes, is not fresh; read has a read_at; u has a
        // created_at that does not parse.
        poll(item("a", 60_000), item("old", 240_000), item("read", 30_000).replace("null", "\"2024-01-01T00:00:00Z\""),
                "{\"id\":\"u\",\"title\":\"Tu\",\"created_at\":\"soon\"}");
        assertEquals(List.of("Ta"), titles());
        // a was already shown, and before is older than a, so only b is added.
        poll(item("b", 30_000), item("a", 60_000), item("before", 90_000));
        // Only three of five new items are shown: the newest three, c1 to c3.
        poll(item("c1", 10_000), item("c2", 11_000), item("c3", 12_000), item("c4", 13_000), item("c5", 14_000));
        // c4 and c5 are not shown on a later poll either.
        poll(item("c4", 13_000), item("c5", 14_000));
        assertEquals(Set.of("Ta", "Tb", "Tc1", "Tc2", "Tc3"), new HashSet<>(titles()));
        // The size check catches duplicate titles that the set comparison would hide.
        assertEquals(5, titles().size());
    }

    @Test
    public void shownIdsMatchWholeEntriesAndKeepTheNewestForty() {
        SharedPreferences p = app.getSharedPreferences("ids", 0);
        // Forty-one ids overflow the forty kept, dropping the oldest, 1. Re-adding 41 must not
        // push out 2.
        for (int i = 1; i <= 41; i++) {
            InboxTrayPoller.rememberShownId(p, String.valueOf(i));
        }
        InboxTrayPoller.rememberShownId(p, "41");
        assertFalse(InboxTrayPoller.wasShownId(p, "1"));
        assertTrue(InboxTrayPoller.wasShownId(p, "2") && InboxTrayPoller.wasShownId(p, "41"));
        // Matching is by whole entry, so 123 is not found inside the stored ids, and an empty id
        // is never found.
        assertFalse(InboxTrayPoller.wasShownId(p, "123") || InboxTrayPoller.wasShownId(p, ""));
    }

    @Test
    public void unauthorizedAnswersClearTheSavedTokenInBoth() throws Exception {
        grantAndSaveToken();
        // A 401 from /inbox clears the saved session token and shows nothing. A 401 from /push
        // below clears it too and records no synced token.
        inboxCode = 401;
        poll(item("a", 1_000));
        assertEquals("", InboxTrayPoller.getToken(app));
        assertTrue(titles().isEmpty());
        InboxTrayPoller.saveToken(app, JWT);
        pushCode = 401;
        FcmTokenSync.upload(app, "registration-1");
        assertEquals("", InboxTrayPoller.getToken(app));
        assertFalse(FcmTokenSync.hasSyncedToken(app));
    }

    @Test
    public void redirectsWithinTheOriginAreFollowedWithTheSamePostForAtMostFiveConnections() throws Exception {
        // Four redirects then a 200 make five connections, each repeating the POST with the same
        // bearer and body, as the last hit shows.
        OneDsaHttp.PostResponse r = OneDsaHttp.post(BASE + "/r?n=4", JWT, OneDsaHttp.utf8("{}"));
        assertEquals(200, r.code);
        assertEquals("done", r.body);
        assertEquals(5, HITS.size());
        assertEquals("POST /r?n=0 Bearer " + JWT + " {}", HITS.get(4));
        // n=5 would need a sixth connection, so the client stops after five hits and reports code
        // 0.
        r = OneDsaHttp.post(BASE + "/r?n=5", JWT, OneDsaHttp.utf8("{}"));
        assertEquals(0, r.code);
        assertEquals(10, HITS.size());
        // The bearer token and body stay with the origin: a redirect to another host is returned.
        r = OneDsaHttp.post(BASE + "/to?" + BASE.replace("127.0.0.1", "localhost") + "/r?n=0", JWT, OneDsaHttp.utf8("{}"));
        assertEquals(307, r.code);
        assertEquals(11, HITS.size());
    }

    @Test
    public void anUnchangedTokenIsResentOnlyAfterSixHoursAndOnlySuccessIsRecorded() throws Exception {
        InboxTrayPoller.saveToken(app, JWT);
        // The first upload posts; the immediate repeat of the same token is skipped.
        FcmTokenSync.upload(app, "registration-1");
        FcmTokenSync.upload(app, "registration-1");
        // Five seconds short of six hours since the last success, so the upload is still skipped
        // and one post stands.
        sentAgo("registration-1", Duration.ofHours(6).minusSeconds(5));
        FcmTokenSync.upload(app, "registration-1");
        assertEquals(1, pushHits());
        // At six hours the same token is sent again (2 posts), and a new token goes out at once
        // (3).
        sentAgo("registration-1", Duration.ofHours(6));
        FcmTokenSync.upload(app, "registration-1");
        FcmTokenSync.upload(app, "registration-2");
        // With /push failing, nothing is recorded, so registration-3 is posted both times, for 5
        // posts in all.
        pushCode = 500;
        FcmTokenSync.upload(app, "registration-3");
        FcmTokenSync.upload(app, "registration-3");
        assertEquals(5, pushHits());
    }

    @Test
    public void oneSyncAtATimeUntilTheGetTokenTimeoutFreesTheGuard() throws Exception {
        InboxTrayPoller.saveToken(app, JWT);
        pushCode = 500;
        FcmTokenSync.syncAsync(app);
        // The first sync schedules a 15-second timeout on the main looper while getToken is
        // pending.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 15_000),
                shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime());
        // This call comes while the first still holds the guard.
        FcmTokenSync.syncAsync(app);
        new NotificationPromptRunnable(0).run();
        FcmTokenSync.syncAsync(app);
        // getToken's listeners wait for the main thread.
        Thread.sleep(100);
        // No post happens before the main looper runs the listeners. Once await idles it, exactly
        // two posts arrive, and the later check shows that no third follows.
        assertEquals(0, pushHits());
        await(() -> pushHits() == 2);
        Thread.sleep(100);
        assertEquals(2, pushHits());
    }

    /** Starts the app from its launcher and loads the page. */
    private ActivityController<MainActivity> openApp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Launched with the package's launcher intent, the way the OS starts the app.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)).setup();
        loadPage(c.get());
        return c;
    }

    private static void loadPage(MainActivity activity) {
        WebView wv = activity.getBridge().getWebView();
        // The page counts as loaded only once onPageFinished fires for the app's origin; the 100
        // ms idle runs whatever that posts.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, AppLinks.ORIGIN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The page answers the latest session read with this access token. */
    private static void answerTrayHook(ActivityController<MainActivity> c, String token) {
        // Wrapped in quotes because evaluateJavascript reports a JS string as its JSON text.
        answerTrayHook(c.get(), "\"" + token + "\"");
    }

    private static void answerTrayHook(MainActivity activity, String answer) {
        // Only the callback of the most recently evaluated script gets the answer, so earlier hook
        // reads stay unanswered.
        shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    /** As if the token had last been sent that long ago. */
    private void sentAgo(String token, Duration ago) {
        // Writes the sync's own preference keys directly, backdating the last success by ago.
        app.getSharedPreferences("onedsa_fcm_sync", 0).edit().putString("last_fcm", token)
                .putLong("last_ok_ms", System.currentTimeMillis() - ago.toMillis()).apply();
    }

    private void grantAndSaveToken() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        InboxTrayPoller.saveToken(app, JWT);
    }

    private void poll(String... items) throws Exception {
        serve(items);
        InboxTrayPoller.pollNow(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void serve(String... items) {
        inboxBody = "{\"notifications\":[" + String.join(",", items) + "]}";
    }

    private static String item(String id, long ageMs) {
        // created_at is now minus ageMs in ISO-8601 UTC. read_at null marks the item unread; the
        // poll test swaps that null for a timestamp to make an item read.
        return "{\"id\":\"" + id + "\",\"title\":\"T" + id + "\",\"read_at\":null,\"created_at\":\""
                + Instant.ofEpochMilli(System.currentTimeMillis() - ageMs) + "\"}";
    }

    private List<String> titles() {
        // The title of every notification currently in the tray.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .map(n -> n.extras.getString(Notification.EXTRA_TITLE)).collect(Collectors.toList());
    }

    private static long pushHits() {
        return HITS.stream().filter(h -> h.startsWith("POST /push ")).count();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly five seconds, each idling the main looper so
        // posted callbacks run. The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
