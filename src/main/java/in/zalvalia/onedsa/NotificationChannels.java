package in.zalvalia.onedsa;

import android.app.NotificationChannel;

public abstract class NotificationChannels {
  public static NotificationChannel createAlertChannel() {
    // Android keys the channel by its id, so changing the id creates a new channel and does not
    // update this one.
    return new NotificationChannel("onedsa_alerts", "Example Alerts", 4);
  }

  public static void configureLockscreen(NotificationChannel channel) {
    channel.setLockscreenVisibility(1);
  }
}
