// Stand-in for androidx.core's NotificationCompat: builds on the framework's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;
    public static final String CATEGORY_MESSAGE = Notification.CATEGORY_MESSAGE;
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;
    public static final int DEFAULT_ALL = Notification.DEFAULT_ALL;

    public abstract static class Style {
        abstract Notification.Style toFramework();
    }

    public static class BigTextStyle extends Style {
        private CharSequence text;

        public BigTextStyle() {
        }

        public BigTextStyle bigText(CharSequence cs) {
            text = cs;
            return this;
        }

        @Override
        Notification.Style toFramework() {
            return new Notification.BigTextStyle().bigText(text);
        }
    }

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context, String channelId) {
            // Uses the framework's channel constructor, which needs API 26; NotificationCompat's
            // Builder also runs on older releases, where the channel is ignored.
            b = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }

        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }

        /**
         * A null style throws NullPointerException here; NotificationCompat accepts null and
         * clears the style.
         */
        public Builder setStyle(Style style) { b.setStyle(style.toFramework()); return this; }

        public Builder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }

        public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int pri) { b.setPriority(pri); return this; }

        public Builder setCategory(String category) { b.setCategory(category); return this; }

        public Builder setVisibility(int visibility) { b.setVisibility(visibility); return this; }

        @SuppressWarnings("deprecation")
        public Builder setDefaults(int defaults) { b.setDefaults(defaults); return this; }

        public Builder setTicker(CharSequence tickerText) { b.setTicker(tickerText); return this; }

        public Builder setColor(int argb) { b.setColor(argb); return this; }

        public Notification build() {
            return b.build();
        }
    }
}
