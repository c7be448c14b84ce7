/*
 * A single-boolean model built like BoolHolder, held at field 7 of ValueSet under type 5.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One boolean (type 5). */
public final class BoolWrapper extends SafeParcelModel {
    public static final Parcelable.Creator<BoolWrapper> CREATOR = new ParcelDispatchCreator(5);

    public BoolWrapper(boolean flag) {
        super(flag);
    }
}
