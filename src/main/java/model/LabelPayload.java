package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** A string at field 2 and an Integer at field 3, each possibly null (type 13). */
public final class LabelPayload extends SafeParcelModel {
    public static final Parcelable.Creator<LabelPayload> CREATOR = new ParcelDispatchCreator(13);
    public final String text;
    public final Integer number;

    public LabelPayload(String text, Integer number) {
        this.text = text;
        this.number = number;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 2, text, flags);
        write(dest, 3, number, flags);
    }
}
