package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Strings at fields 2, 3 and 4 (type 14). */
public final class MessageSpec extends SafeParcelModel {
    public static final Parcelable.Creator<MessageSpec> CREATOR = new ParcelDispatchCreator(14);
    public final String first;
    public final String second;
    public final String third;

    public MessageSpec(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 2, first, flags);
        write(dest, 3, second, flags);
        write(dest, 4, third, flags);
    }
}
