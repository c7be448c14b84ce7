/*
 * Adds nothing to its parent, so it parcels exactly as RestoreRequest does.
 */
package restore;

import android.os.Bundle;

/** The type-4 request, laid out like the type-3 one. */
public class StateRequest extends RestoreRequest {
    public StateRequest(Bundle data) {
        super(data);
    }
}
