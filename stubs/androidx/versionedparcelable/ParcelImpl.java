// Stand-in for androidx's ParcelImpl: carries one versioned parcelable, kept as the bytes of
// its own VersionedParcel encoding.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks the CREATOR field that androidx's ParcelImpl has.
 */
public class ParcelImpl implements Parcelable {
    private final byte[] data;

    public ParcelImpl(Parcel in) {
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
