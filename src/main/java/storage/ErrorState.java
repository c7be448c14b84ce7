/*
 * A state carrying the version at which a read failed.
 */
package storage;

/** The last read failed. */
public class ErrorState extends StoreState {
    public ErrorState(int version) {
        super(version);
    }
}
