/*
 * Runnable that, with the stored context, either initializes the ads SDK (kind 0) or polls the
 * inbox tray (any other kind).
 */
package in.zalvalia.onedsa;

import android.app.Activity;
import android.content.Context;

public final class ContextRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public ContextRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 casts the context to Activity, so a non-Activity Context here throws
                // ClassCastException when run.
                AdMobSlotPlugin.initAdsSdk((Activity)context);
                break;
            default:
                InboxTrayPoller.pollNowSafely(context);
                break;
        }
    }
}
