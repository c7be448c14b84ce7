package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** An int at field 1 and shorts at fields 2 and 3 (type 25). */
public final class ShortTriple extends SafeParcelModel {
    public static final Parcelable.Creator<ShortTriple> CREATOR = new ParcelDispatchCreator(25);
    public final int number;
    public final short first;
    public final short second;

    public ShortTriple(int number, short first, short second) {
        this.number = number;
        this.first = first;
        this.second = second;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        writeInt(dest, 1, number);
        writeInt(dest, 2, first);
        writeInt(dest, 3, second);
    }
}
