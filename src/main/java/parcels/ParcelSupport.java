/*
 * A class that cannot be instantiated; reading or writing its static field initialises it.
 */
package parcels;

/** Loaded by touching {@link #marker}; holds nothing else. */
public final class ParcelSupport {
    public static int marker;

    private ParcelSupport() {}
}
