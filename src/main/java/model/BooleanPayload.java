/*
 * A single-boolean model held at field 5 of ValueSet; its CREATOR dispatches on type 3.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One boolean (type 3). */
public final class BooleanPayload extends SafeParcelModel {
    public static final Parcelable.Creator<BooleanPayload> CREATOR = new ParcelDispatchCreator(3);

    public BooleanPayload(boolean flag) {
        super(flag);
    }
}
