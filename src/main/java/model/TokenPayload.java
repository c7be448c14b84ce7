package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Bytes at field 2 and strings at fields 3, 4 and 5 (type 16). */
public final class TokenPayload extends SafeParcelModel {
    public static final Parcelable.Creator<TokenPayload> CREATOR = new ParcelDispatchCreator(16);
    public final String first;
    public final String second;
    public final String third;
    public final byte[] bytes;

    public TokenPayload(String first, String second, String third, byte[] bytes) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.bytes = bytes;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 2, bytes, flags);
        write(dest, 3, first, flags);
        write(dest, 4, second, flags);
        write(dest, 5, third, flags);
    }
}
