/*
 * The base of the cache states; states are ordered by their immutable version field.
 */
package storage;

/** State of the data store's cache; a newer version replaces an older one. */
public abstract class StoreState {
    public final int version;

    protected StoreState(int version) {
        this.version = version;
    }
}
