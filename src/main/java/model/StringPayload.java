package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;

/** One string (type 7). */
public final class StringPayload extends TextField {
    public static final Parcelable.Creator<StringPayload> CREATOR = new ParcelDispatchCreator(7);

    public StringPayload(String value) {
        super(value);
    }
}
