/*
 * Runnable that defers one of two actions on a plugin: kind 0 runs the bridge-side destroy, while
 * any other kind runs the deferred load.
 */
package in.zalvalia.onedsa;

public final class AdMobSlotRunnable implements Runnable {
    public final int kind;
    public final AdMobSlotPlugin plugin;

    public AdMobSlotRunnable(AdMobSlotPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdMobSlotPlugin.destroyFromBridgeOn(this.plugin);
                break;
            // Any kind other than 0, not just 1, takes the load path.
            default:
                AdMobSlotPlugin.runDeferredLoadOn(this.plugin);
                break;
        }
    }
}
