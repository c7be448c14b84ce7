package parcels;

/** Parcel helpers of the restore service; the caller touches {@link #marker} to load the class. */
public final class ParcelSupport {
    public static int marker;

    private ParcelSupport() {}
}
