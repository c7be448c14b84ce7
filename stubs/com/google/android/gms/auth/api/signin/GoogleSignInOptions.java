// Stand-in for Play services' GoogleSignInOptions: the stored sign-in options, read back from JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    /** Parses the options JSON; malformed JSON throws JSONException. */
    public static GoogleSignInOptions a(String json) throws JSONException {
        new JSONObject(json);
        return new GoogleSignInOptions();
    }
}
