/*
 * Keeps one shared preferences store for sign-in data and reads saved accounts from it. restore
 * first looks up the default account's id. It then reads the account JSON stored under the key
 * built from that id and parses it into a JSONObject.
 */
package app.ui.support;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONException;
import org.json.JSONObject;

/** The process-wide store of the Google sign-in account and options. */
public class SignInStorage {
    private static SignInStorage instance;

    public final ReentrantLock lock = new ReentrantLock();
    public SharedPreferences preferences;

    private SignInStorage(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static synchronized SignInStorage getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the shared instance never holds on to the
            // caller's own context.
            instance = new SignInStorage(context.getApplicationContext());
        }
        return instance;
    }

    public static String keyFor(String prefix, String id) {
        // e.g. keyFor("googleSignInAccount", "42") gives "googleSignInAccount:42".
        return prefix + ":" + id;
    }

    /** The saved default account, or null when there is none or it does not parse. */
    public JSONObject restore() {
        String id = getValue("defaultGoogleSignInAccount");
        String json = id == null ? null : getValue(keyFor("googleSignInAccount", id));
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getValue(String key) {
        // Reads hold the public lock, so a read never overlaps work done by another holder of that
        // same lock.
        lock.lock();
        try {
            return preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
