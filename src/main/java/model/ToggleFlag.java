/*
 * A single-boolean model held at field 4 of ValueSet; its CREATOR dispatches on type 22.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One boolean (type 22). */
public final class ToggleFlag extends SafeParcelModel {
    public static final Parcelable.Creator<ToggleFlag> CREATOR = new ParcelDispatchCreator(22);

    public ToggleFlag(boolean flag) {
        super(flag);
    }
}
