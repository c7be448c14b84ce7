/*
 * A single-boolean model at field 10 of ValueSet. Its CREATOR dispatches on type 6.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One boolean (type 6). */
public final class BoolHolder extends SafeParcelModel {
    public static final Parcelable.Creator<BoolHolder> CREATOR = new ParcelDispatchCreator(6);

    public BoolHolder(boolean flag) {
        super(flag);
    }
}
