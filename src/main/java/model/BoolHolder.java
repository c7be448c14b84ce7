package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;

/** One boolean (type 6). */
public final class BoolHolder extends FlagField {
    public static final Parcelable.Creator<BoolHolder> CREATOR = new ParcelDispatchCreator(6);

    public BoolHolder(boolean flag) {
        super(flag);
    }
}
