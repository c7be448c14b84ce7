// Stand-in for androidx.core's NotificationManagerCompat: the framework's app-level switch.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // Framework call only; androidx also answers below API 24 through an app-ops check.
        return manager != null && manager.areNotificationsEnabled();
    }
}
