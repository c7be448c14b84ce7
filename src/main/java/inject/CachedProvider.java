/*
 * Memoizes a ValueProvider with double-checked locking, so the delegate runs at most once even
 * when several threads race.
 */
package inject;

/** Builds its delegate's object once and keeps it. */
public final class CachedProvider implements ValueProvider {
    /**
     * A private sentinel, so a delegate that returns null is cached too and not called again.
     */
    private static final Object UNSET = new Object();

    private ValueProvider delegate;
    /**
     * Volatile, so the unlocked first read sees a fully published result.
     */
    private volatile Object instance = UNSET;

    private CachedProvider(ValueProvider delegate) {
        this.delegate = delegate;
    }

    public static ValueProvider of(ValueProvider delegate) {
        // A CachedProvider is returned as is, since it already caches.
        return delegate instanceof CachedProvider ? delegate : new CachedProvider(delegate);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = result;
                    // Dropped after use so the delegate and whatever it holds can be collected; it
                    // is only read while instance is UNSET, which never holds again.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
