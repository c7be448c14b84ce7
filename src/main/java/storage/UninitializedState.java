/*
 * A singleton with version -1, so any state with a higher version replaces it.
 */
package storage;

/** Nothing read yet. */
public final class UninitializedState extends StoreState {
    public static final UninitializedState INSTANCE = new UninitializedState();

    private UninitializedState() {
        super(-1);
    }
}
