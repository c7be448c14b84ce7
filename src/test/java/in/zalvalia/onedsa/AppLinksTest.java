/*
 * Tests how AppLinks maps incoming intents to pages in the bridge's WebView. Links on the app host
 * load as given, HREF_EXTRA paths load under ORIGIN, and OAuth returns that arrive while paused
 * are stashed until the activity resumes. The static helpers are checked directly: uriForHref
 * confines an href to the app host, isOAuthReturn recognises the two return forms, and the stash
 * hands its intent out once.
 */
package in.zalvalia.onedsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void hostLinksOpenTheirPageAndOAuthReturnsWaitForResume() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                view("https://app.portal.example/courses/1?x=2")).setup();
        assertEquals("https://app.portal.example/courses/1?x=2", shadowOf(c.get().getBridge().getWebView()).getLastLoadedUrl());
        // An intent carrying only HREF_EXTRA loads that path on ORIGIN.
        c.newIntent(new Intent().putExtra(AppLinks.HREF_EXTRA, "/inbox"));
        assertEquals(AppLinks.ORIGIN + "/inbox", shadowOf(c.get().getBridge().getWebView()).getLastLoadedUrl());

        c.pause().newIntent(view("onedsa://auth-callback?code=1"));
        // While paused, the OAuth return loads nothing, so the last URL stays /inbox.
        assertEquals(AppLinks.ORIGIN + "/inbox", shadowOf(c.get().getBridge().getWebView()).getLastLoadedUrl());
        Intent stashed = AppLinks.takeStash();
        assertEquals("onedsa://auth-callback?code=1", stashed.getDataString());
        // Putting the intent back lets the check below see the resume consume it.
        AppLinks.stash(stashed);
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming and running the main looper takes the stash, leaving nothing.
        assertNull(AppLinks.takeStash());
    }

    @Test
    public void uriForHrefKeepsLinksOnTheAppHost() {
        // Pairs of href and expected path: blanks, other hosts, protocol-relative and script URLs,
        // and relative text all become "/", while a trimmed path on the app host or the path and
        // query of another https host are kept.
        String[] cases = {null, "/", "  ", "/", " /a/b?c=1 ", "/a/b?c=1", "https://other.example/p?q=1", "/p?q=1",
            "http://other.example", "/", "//other.example/x", "/", "javascript:alert(1)", "/", "inbox", "/"};
        for (int i = 0; i < cases.length; i += 2) {
            assertEquals(AppLinks.ORIGIN + cases[i + 1], AppLinks.uriForHref(cases[i]).toString());
        }
        // Host matching ignores case, and the href is returned with its casing unchanged.
        assertEquals("https://APP.portal.example/x", AppLinks.uriForHref("https://APP.portal.example/x").toString());

        Intent withData = view("https://app.portal.example/z").putExtra(AppLinks.HREF_EXTRA, "/inbox");
        AppLinks.attachViewData(withData);
        // An intent that already has data keeps it; the extra does not override it.
        assertEquals("https://app.portal.example/z", withData.getDataString());
        Intent blank = new Intent().putExtra(AppLinks.HREF_EXTRA, " ");
        AppLinks.attachViewData(blank);
        // A blank href leaves the intent without an action.
        assertNull(blank.getAction());
    }

    @Test
    public void oauthReturnsAreRecognisedAndTheStashIsTakenOnce() {
        String[] cases = {"onedsa://auth-callback", "ONEDSA://Auth-Callback/any?code=1",
            "HTTPS://APP.portal.example/auth/google-return?c=1", "https://app.portal.example/Auth/google-return",
            "http://app.portal.example/auth/google-return", "https://other.example/auth/google-return", "onedsa://other"};
        for (int i = 0; i < cases.length; i++) {
            // The first three are OAuth returns: the custom scheme in any case with any path, or
            // https on the app host at /auth/google-return, where scheme and host case do not
            // matter but path case does; http, other hosts and other custom-scheme hosts do not
            // count.
            assertEquals(cases[i], i < 3, AppLinks.isOAuthReturn(view(cases[i])));
        }
        assertEquals(false, AppLinks.isOAuthReturn(new Intent()) || AppLinks.isOAuthReturn(null));

        Intent in = view("onedsa://auth-callback?code=9");
        AppLinks.stash(in);
        // Clearing the original's data after stashing does not change what takeStash returns, so
        // the stash holds its own copy; it is handed out once, then null.
        in.setData(null);
        assertEquals("onedsa://auth-callback?code=9", AppLinks.takeStash().getDataString());
        assertNull(AppLinks.takeStash());
    }
}
