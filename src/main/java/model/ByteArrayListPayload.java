/*
 * A byte[][] model held at field 11 of ValueSet and dispatched on type 9.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Byte arrays, possibly null, at field 1 (type 9). */
public final class ByteArrayListPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ByteArrayListPayload> CREATOR = new ParcelDispatchCreator(9);

    public ByteArrayListPayload(byte[][] arrays) {
        // A byte[][] is also an Object[], so the cast keeps it as one value for the super
        // constructor rather than an argument array.
        super((Object) arrays);
    }
}
