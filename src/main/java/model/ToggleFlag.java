package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;

/** One boolean (type 22). */
public final class ToggleFlag extends FlagField {
    public static final Parcelable.Creator<ToggleFlag> CREATOR = new ParcelDispatchCreator(22);

    public ToggleFlag(boolean flag) {
        super(flag);
    }
}
