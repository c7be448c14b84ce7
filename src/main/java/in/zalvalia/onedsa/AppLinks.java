/*
 * Maps incoming intents and href strings onto the app's web origin: isOAuthReturn spots sign-in
 * callback URIs, stash and takeStash hand one intent copy from one call to the next, and
 * attachViewData turns an href extra into a view intent through uriForHref.
 */
package in.zalvalia.onedsa;

import android.content.Intent;
import android.net.Uri;

final class AppLinks {
    static final String ORIGIN = "https://app.portal.example";
    static final String HOST = "app.portal.example";
    static final String HREF_EXTRA = "onedsa_href";
    private static volatile Intent stashed;

    private AppLinks() {}

    public static boolean isOAuthReturn(Intent in) {
        if (in == null) {
            return false;
        }
        try {
            Uri uri = in.getData();
            if (uri == null) {
                return false;
            }
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            // The custom scheme matches on host alone, with any path; the https form needs the
            // exact host and path.
            if ("onedsa".equalsIgnoreCase(scheme) && "auth-callback".equalsIgnoreCase(host)) {
                return true;
            }
            return "https".equalsIgnoreCase(scheme)
                    && HOST.equalsIgnoreCase(host)
                    && "/auth/google-return".equals(path);
        } catch (Exception ignore) {
            return false;
        }
    }

    public static void stash(Intent in) {
        if (in != null) {
            stashed = new Intent(in);
        }
    }

    public static Intent takeStash() {
        Intent i = stashed;
        // Reading clears the stash, so each stashed intent is handed out once.
        stashed = null;
        return i;
    }

    public static void attachViewData(Intent in) {
        try {
            // An intent that already carries data is left as it is.
            if (in == null || in.getData() != null) {
                return;
            }
            String href = in.getStringExtra(HREF_EXTRA);
            if (href == null || href.trim().isEmpty()) {
                return;
            }
            in.setAction(Intent.ACTION_VIEW);
            in.setData(uriForHref(href));
        } catch (Exception ignore) {
        }
    }

    public static Uri uriForHref(String href) {
        String raw = href == null ? "" : href.trim();
        if (raw.isEmpty()) {
            return Uri.parse(ORIGIN + "/");
        }
        try {
            if (raw.startsWith("https://") || raw.startsWith("http://")) {
                Uri u = Uri.parse(raw);
                String h = u.getHost();
                if (h != null && HOST.equalsIgnoreCase(h)) {
                    return u;
                }
                String path = u.getPath();
                String query = u.getEncodedQuery();
                String out = (path == null || path.isEmpty() ? "/" : path)
                        + (query == null || query.isEmpty() ? "" : "?" + query);
                return uriForHref(out);
            }
            // A leading // would name a host, so only single-slash paths are joined; anything
            // else, including parse failures, falls back to the origin root.
            if (raw.startsWith("/") && !raw.startsWith("//")) {
                return Uri.parse(ORIGIN + raw);
            }
        } catch (Exception ignore) {
        }
        return Uri.parse(ORIGIN + "/");
    }
}
