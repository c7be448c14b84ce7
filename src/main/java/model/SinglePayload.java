package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;

/** One string (type 18). */
public final class SinglePayload extends TextField {
    public static final Parcelable.Creator<SinglePayload> CREATOR = new ParcelDispatchCreator(18);

    public SinglePayload(String value) {
        super(value);
    }
}
