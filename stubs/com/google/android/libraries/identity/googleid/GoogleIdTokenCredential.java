// Stand-in for Google Identity's GoogleIdTokenCredential: the Google ID token carried in a custom
// credential's data. Tokens issued here are unsigned JWTs (alg "none") naming the server client id
// as audience and the account's email.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;
import android.util.Base64;
import androidx.credentials.CustomCredential;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID_TOKEN = "id_token";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String token = data == null ? null : data.getString(KEY_ID_TOKEN);
        if (token == null || token.isEmpty()) {
            // This exception is unchecked, while the library's GoogleIdTokenParsingException is a
            // checked Exception.
            throw new GoogleIdTokenParsingException("No ID token in the credential data");
        }
        return new GoogleIdTokenCredential(data);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    /** The credential a Google option gives for {@code email}, with a token for {@code serverClientId}. */
    static GoogleIdTokenCredential issue(String serverClientId, String email) {
        String payload = "{\"aud\":" + JSONObject.quote(serverClientId)
                + ",\"email\":" + JSONObject.quote(email) + "}";
        Bundle data = new Bundle();
        data.putString(KEY_ID_TOKEN,
                base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload) + ".");
        return new GoogleIdTokenCredential(data);
    }

    private static String base64Url(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Thrown when the credential data holds no ID token. */
    public static class GoogleIdTokenParsingException extends RuntimeException {
        GoogleIdTokenParsingException(String message) {
            super(message);
        }
    }
}
