package ipc;

/** Parcel helpers of the IPC service; the caller touches {@link #marker} to load the class. */
public final class IpcParcels {
    public static int marker;

    private IpcParcels() {}
}
