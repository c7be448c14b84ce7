/*
 * Runnable capturing a plugin, an ad id and a plugin call so that either a load (kind 0) or a
 * prefetch (any other kind) can run later with the same three values.
 */
package in.zalvalia.onedsa;

import com.getcapacitor.PluginCall;

public final class PluginCallRunnable implements Runnable {
    public final int kind;
    public final AdMobSlotPlugin plugin;
    public final String adId;
    public final PluginCall call;

    public PluginCallRunnable(AdMobSlotPlugin plugin, String adId, PluginCall call, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.adId = adId;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdMobSlotPlugin.loadAdOn(this.plugin, this.adId, this.call);
                break;
            default:
                AdMobSlotPlugin.prefetchAdOn(this.plugin, this.adId, this.call);
                break;
        }
    }
}
