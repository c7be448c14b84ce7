/*
 * Static helpers that build a high-importance alert channel with a fixed id and name, and make a
 * channel's notifications fully visible on the lock screen.
 */
package in.zalvalia.onedsa;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

public abstract class NotificationChannels {
  /**
   * NotificationChannel exists only from API level 26, so callers must guard older devices.
   */
  public static NotificationChannel createAlertChannel() {
    return new NotificationChannel("onedsa_alerts", "Example Alerts", NotificationManager.IMPORTANCE_HIGH);
  }

  public static void configureLockscreen(NotificationChannel channel) {
    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
  }
}
