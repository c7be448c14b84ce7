/*
 * An immutable holder of an Android Context that is passed to migration producers.
 */
package storage;

import android.content.Context;

/** The context that store migrations are produced in. */
public class StoreContext {
    public final Context context;

    public StoreContext(Context context) {
        this.context = context;
    }
}
