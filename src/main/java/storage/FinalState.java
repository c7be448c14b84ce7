/*
 * Uses Integer.MAX_VALUE as its version, so no later state can count as newer.
 */
package storage;

/** The store is closed; it outranks every other state. */
public class FinalState extends StoreState {
    public FinalState() {
        super(Integer.MAX_VALUE);
    }
}
