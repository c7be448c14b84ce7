package config;

import inject.ValueProvider;
import runtime.Transport;

/** Configuration providers; type 2 is the upload scheduling config. */
public final class ConfigValue implements ValueProvider {
    private static final long BASE_DELAY_MS = 30_000;
    private static final long MAX_DELAY_MS = 86_400_000;

    private final int type;

    public ConfigValue(int type) {
        this.type = type;
    }

    @Override
    public Object get() {
        if (type != 2) {
            throw new IllegalStateException("No config of type " + type);
        }
        return new Transport.Config(BASE_DELAY_MS, MAX_DELAY_MS);
    }
}
