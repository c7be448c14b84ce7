/*
 * A state carrying the version of a successful read.
 */
package storage;

/** The last read succeeded. */
public class DataState extends StoreState {
    public DataState(int version) {
        super(version);
    }
}
