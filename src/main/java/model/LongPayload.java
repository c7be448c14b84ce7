package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One long at field 1 (type 4). */
public final class LongPayload extends SafeParcelModel {
    public static final Parcelable.Creator<LongPayload> CREATOR = new ParcelDispatchCreator(4);
    public final long value;

    public LongPayload(long value) {
        this.value = value;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        writeLong(dest, 1, value);
    }
}
