/*
 * A single callback that takes an app id, an event name and a parameter bundle.
 */
package measurement;

import android.os.Bundle;

/** Receives events to log for an app. */
public interface EventListener {
    void onEvent(String appId, String name, Bundle params);
}
