// Stand-in for Play services' GoogleSignInOptions: the stored sign-in options, read back from JSON.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    public final List<String> scopes = new ArrayList<>();
    public String accountName;
    public String serverClientId;
    public boolean idTokenRequested;
    public boolean serverAuthRequested;

    /** Parses the options JSON; malformed JSON throws JSONException. */
    public static GoogleSignInOptions a(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        GoogleSignInOptions options = new GoogleSignInOptions();
        JSONArray scopes = o.optJSONArray("scopes");
        for (int i = 0; scopes != null && i < scopes.length(); i++) {
            options.scopes.add(scopes.getString(i));
        }
        options.accountName = o.optString("accountName", null);
        options.serverClientId = o.optString("serverClientId", null);
        options.idTokenRequested = o.optBoolean("idTokenRequested");
        options.serverAuthRequested = o.optBoolean("serverAuthRequested");
        return options;
    }
}
