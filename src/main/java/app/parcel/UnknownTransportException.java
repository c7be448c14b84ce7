package app.parcel;

/** A transport string that names no Transport. */
public final class UnknownTransportException extends Exception {
    public UnknownTransportException(String message) {
        super(message);
    }
}
