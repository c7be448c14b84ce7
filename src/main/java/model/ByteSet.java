/*
 * Three ByteBlobs and an int passed in order with no leading null, so the int becomes field 4.
 * ValueSet holds this model at field 13.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import bytes.ByteBlob;

/** Three byte strings, each possibly null, at fields 1 to 3 and an int at field 4 (type 8). */
public final class ByteSet extends SafeParcelModel {
    public static final Parcelable.Creator<ByteSet> CREATOR = new ParcelDispatchCreator(8);

    public ByteSet(ByteBlob first, ByteBlob second, ByteBlob third, int number) {
        super(first, second, third, number);
    }
}
