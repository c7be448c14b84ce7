package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;

/** One boolean (type 3). */
public final class BooleanPayload extends FlagField {
    public static final Parcelable.Creator<BooleanPayload> CREATOR = new ParcelDispatchCreator(3);

    public BooleanPayload(boolean flag) {
        super(flag);
    }
}
