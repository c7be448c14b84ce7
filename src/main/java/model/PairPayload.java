package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Strings at fields 2 and 3 (type 20). */
public final class PairPayload extends SafeParcelModel {
    public static final Parcelable.Creator<PairPayload> CREATOR = new ParcelDispatchCreator(20);
    public final String first;
    public final String second;

    public PairPayload(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 2, first, flags);
        write(dest, 3, second, flags);
    }
}
