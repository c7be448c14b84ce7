/*
 * The compact constructor copies autoMetadata into an unmodifiable map, so later changes to the
 * caller's map don't show through. A null map throws.
 */
package transport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An event ready for a transport; code may be null. */
public record TransportEvent(String transportName, Integer code, EventPayload encodedPayload, long eventMillis,
        long uptimeMillis, Map<String, String> autoMetadata) {
    public TransportEvent {
        autoMetadata = Collections.unmodifiableMap(new HashMap<>(autoMetadata));
    }
}
