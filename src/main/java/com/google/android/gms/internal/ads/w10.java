package com.google.android.gms.internal.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import in.zalvalia.onedsa.NotificationGatePlugin;

/** Settings of the app's alert channel, onedsa_alerts. */
public final class w10 {
    private w10() {}

    public static NotificationChannel A(NotificationManager nm) {
        return nm.getNotificationChannel(NotificationGatePlugin.CHANNEL_ID);
    }

    public static void t(NotificationManager nm) {
        nm.deleteNotificationChannel(NotificationGatePlugin.CHANNEL_ID);
    }

    public static void s(NotificationChannel ch) {
        ch.setDescription("Alerts and updates from your account");
    }

    public static void B(NotificationChannel ch) {
        ch.enableLights(true);
    }

    public static void C(NotificationChannel ch) {
        ch.enableVibration(true);
    }

    public static void D(NotificationChannel ch) {
        ch.setShowBadge(true);
    }
}
