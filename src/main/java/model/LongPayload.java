/*
 * A single long held at field 6 of ValueSet; its CREATOR dispatches on type 4.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One long at field 1 (type 4). */
public final class LongPayload extends SafeParcelModel {
    public static final Parcelable.Creator<LongPayload> CREATOR = new ParcelDispatchCreator(4);

    public LongPayload(long value) {
        super(value);
    }
}
