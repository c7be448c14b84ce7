/*
 * Returns the object it was given on every get, null included, and builds nothing.
 */
package inject;

/** Provides a given instance. */
public final class InstanceProvider implements ValueProvider {
    private final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
