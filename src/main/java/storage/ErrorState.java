package storage;

/** The last read failed. */
public class ErrorState extends StoreState {
    public final Throwable readException;

    public ErrorState(Throwable readException, int version) {
        super(version);
        this.readException = readException;
    }
}
