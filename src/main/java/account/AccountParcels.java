/*
 * Holds the account service's parcel helpers; writeParcelable puts a presence flag before an
 * optional value, so the reader can tell whether one follows.
 */
package account;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers of the account service; the caller touches {@link #marker} to load the class. */
public final class AccountParcels {
    public static int marker;

    private AccountParcels() {}

    /** Writes 1 and the value, or 0 for null. */
    public static void writeParcelable(Parcel p, Parcelable value) {
        if (value == null) {
            p.writeInt(0);
        } else {
            p.writeInt(1);
            value.writeToParcel(p, 0);
        }
    }
}
