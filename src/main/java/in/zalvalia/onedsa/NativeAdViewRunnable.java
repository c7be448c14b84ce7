/*
 * Runnable pairing a plugin with a native ad view and running one of two steps on that view: kind
 * 0 disarms its clicks, and any other kind completes the bind.
 */
package in.zalvalia.onedsa;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdViewRunnable implements Runnable {
    public final AdMobSlotPlugin plugin;
    public final NativeAdView view;
    public final int kind;

    public NativeAdViewRunnable(AdMobSlotPlugin plugin, NativeAdView view, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdMobSlotPlugin.disarmClicksOn(this.plugin, this.view);
                break;
            default:
                AdMobSlotPlugin.completeBindOn(this.plugin, this.view);
                break;
        }
    }
}
