/*
 * Sends a JSON POST with a bearer token and returns the status together with the body, read from
 * the success or the error stream. Redirects are handled in a loop: each same-origin Location is
 * resolved against the current URL and the request is sent again, for up to five tries. A redirect
 * with no Location or to another origin ends the loop with that status and an empty body. postJson
 * narrows the result to the body on 2xx and null otherwise.
 */
package in.zalvalia.onedsa;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * JSON POST helper that follows redirects within the origin manually (up to five hops).
 */
public final class OneDsaHttp {
    static final String ORIGIN = "https://lending-portal.example";
    private static final String TAG = "OneDsaHttp";

    private OneDsaHttp() {}

    /**
     * Status 0 marks the too-many-redirects case; body is never null.
     */
    public static final class PostResponse {
        final int code;
        final String body;

        public PostResponse(int code, String body) {
            this.code = code;
            this.body = body != null ? body : "";
        }

        public boolean ok() {
            return code >= 200 && code < 300;
        }

        public boolean unauthorized() {
            return code == 401 || code == 403;
        }
    }

    /**
     * A non-2xx status and a failed redirect both give null, while network errors still throw
     * IOException.
     */
    public static String postJson(String urlStr, String bearer, byte[] payload) throws IOException {
        PostResponse r = post(urlStr, bearer, payload);
        return r != null && r.ok() ? r.body : null;
    }

    public static PostResponse post(String urlStr, String bearer, byte[] payload) throws IOException {
        // A null payload is sent as an empty body, since fixed-length streaming needs a known
        // length.
        byte[] body = payload != null ? payload : new byte[0];
        URL url = new URL(urlStr);
        // Five tries means at most four redirects are followed; a fifth redirect response ends
        // with status 0.
        for (int hop = 0; hop < 5; hop++) {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                // Redirects within the origin are followed here, resending the same POST body and
                // headers to each Location.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                // Each try gets 8 s to connect and 8 s for each read.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                conn.setRequestProperty("Authorization", "Bearer " + bearer);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Cache-Control", "no-store");
                conn.setRequestProperty("Connection", "keep-alive");

                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();

                int code = conn.getResponseCode();
                // 301, 302, 303, 307 and 308 are all handled the same way.
                if (code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER
                    || code == 307 || code == 308) {
                    String loc = conn.getHeaderField("Location");
                    if (loc == null || loc.trim().isEmpty()) {
                        Log.w(TAG, "redirect without Location HTTP " + code);
                        return new PostResponse(code, "");
                    }
                    // A relative Location is resolved against the current URL. The bearer token and
                    // body are resent only within the same origin; a redirect elsewhere is returned as
                    // is.
                    URL next = new URL(url, loc);
                    // getPort is -1 when the URL names no port, so a Location with an explicit
                    // default port counts as another origin.
                    if (!next.getProtocol().equals(url.getProtocol())
                        || !next.getHost().equalsIgnoreCase(url.getHost()) || next.getPort() != url.getPort()) {
                        Log.w(TAG, "redirect to another origin HTTP " + code);
                        return new PostResponse(code, "");
                    }
                    url = next;
                    continue;
                }

                InputStream is = (code >= 200 && code < 300)
                    ? conn.getInputStream() : conn.getErrorStream();
                String text = InboxTrayPoller.readAll(is);
                if (code < 200 || code >= 300) {
                    Log.w(TAG, "HTTP " + code + " " + url);
                }
                return new PostResponse(code, text);
            } finally {
                // Runs on every path, including the continue to the next try.
                conn.disconnect();
            }
        }
        Log.w(TAG, "too many redirects " + urlStr);
        return new PostResponse(0, "");
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
