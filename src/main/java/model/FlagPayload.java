/*
 * A single-boolean model held at field 3 of NestedPayload; its CREATOR dispatches on type 28.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One boolean (type 28). */
public final class FlagPayload extends SafeParcelModel {
    public static final Parcelable.Creator<FlagPayload> CREATOR = new ParcelDispatchCreator(28);

    public FlagPayload(boolean flag) {
        super(flag);
    }
}
