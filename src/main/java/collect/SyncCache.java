/*
 * Subclass that passes 12 and 16 to its base constructor and runs each a and d call inside a
 * synchronized block on the shared lock field, so concurrent callers of these overrides are
 * serialized.
 */
package collect;

import com.google.android.gms.internal.ads.SimplePool;

public final class SyncCache
extends SimplePool {
    public final Object lock = new Object();

    public SyncCache() {
        super(12, 16);
    }

    @Override
    public final Object a() {
        synchronized (this.lock) {
            return super.a();
        }
    }

    @Override
    public final boolean d(Object instance) {
        synchronized (this.lock) {
            return super.d(instance);
        }
    }
}
