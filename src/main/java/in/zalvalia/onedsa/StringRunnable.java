package in.zalvalia.onedsa;

public final class StringRunnable implements Runnable {
    public final int kind;
    public final AdMobSlotPlugin plugin;
    public final String adId;

    public StringRunnable(AdMobSlotPlugin plugin, String adId, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.adId = adId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdMobSlotPlugin.prefetchFromBridgeOn(this.plugin, this.adId);
                break;
            // Kind 0 prefetches; every other value falls through to a full load with the same ad
            // id.
            default:
                AdMobSlotPlugin.loadFromBridgeOn(this.plugin, this.adId);
                break;
        }
    }
}
