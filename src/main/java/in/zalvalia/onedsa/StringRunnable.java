package in.zalvalia.onedsa;

public final class StringRunnable implements Runnable {
    public final int kind;
    public final AdMobSlotPlugin plugin;
    public final String text;

    public StringRunnable(AdMobSlotPlugin plugin, String text, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdMobSlotPlugin.prefetchFromBridgeOn(this.plugin, this.text);
                break;
            // Kind 0 prefetches; every other value falls through to a full load with the same
            // text.
            default:
                AdMobSlotPlugin.loadFromBridgeOn(this.plugin, this.text);
                break;
        }
    }
}
