// Stand-in for androidx.core's ActivityCompat: the framework's permission rationale.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // No API-level check here, unlike androidx, which returns false below API 23.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
