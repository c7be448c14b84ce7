/*
 * Every get builds a new Transport.Config from two fixed delays.
 */
package config;

import inject.ValueProvider;
import runtime.Transport;

/** Type 2: the upload scheduling config. */
public final class UploadConfigProvider implements ValueProvider {
    /**
     * The base delay is 30 seconds, and the cap is 86,400,000 ms, which is one day.
     */
    private static final long BASE_DELAY_MS = 30_000;
    private static final long MAX_DELAY_MS = 86_400_000;

    public UploadConfigProvider(int type) {}

    @Override
    public Object get() {
        return new Transport.Config(BASE_DELAY_MS, MAX_DELAY_MS);
    }
}
