package storage;

import android.content.Context;

/** The context a store action runs in. */
public class StoreContext {
    public final Context context;

    public StoreContext(Context context) {
        this.context = context;
    }
}
