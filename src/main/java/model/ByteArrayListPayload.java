package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Byte arrays, possibly null, at field 1 (type 9). */
public final class ByteArrayListPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ByteArrayListPayload> CREATOR = new ParcelDispatchCreator(9);
    public final byte[][] arrays;

    public ByteArrayListPayload(byte[][] arrays) {
        this.arrays = arrays;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 1, arrays, flags);
    }
}
