package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import bytes.ByteBlob;

/** Three byte strings, each possibly null, at fields 1 to 3 and an int at field 4 (type 8). */
public final class ByteSet extends SafeParcelModel {
    public static final Parcelable.Creator<ByteSet> CREATOR = new ParcelDispatchCreator(8);
    public final ByteBlob first;
    public final ByteBlob second;
    public final ByteBlob third;
    public final int number;

    public ByteSet(ByteBlob first, ByteBlob second, ByteBlob third, int number) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.number = number;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        BytePairPayload.writeBlob(dest, 1, first);
        BytePairPayload.writeBlob(dest, 2, second);
        BytePairPayload.writeBlob(dest, 3, third);
        writeInt(dest, 4, number);
    }
}
