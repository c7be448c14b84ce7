package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import bytes.ByteBlob;

/** Two byte strings, each possibly null, at fields 1 and 2 (every type outside 0 to 28). */
public final class BytePairPayload extends SafeParcelModel {
    public static final Parcelable.Creator<BytePairPayload> CREATOR = new ParcelDispatchCreator(-1);
    public final ByteBlob first;
    public final ByteBlob second;

    public BytePairPayload(ByteBlob first, ByteBlob second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        writeBlob(dest, 1, first);
        writeBlob(dest, 2, second);
    }

    static void writeBlob(Parcel dest, int id, ByteBlob blob) {
        write(dest, id, blob == null ? null : blob.toByteArray(), 0);
    }
}
