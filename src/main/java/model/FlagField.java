package model;

import android.os.Parcel;

import app.parcel.SafeParcelModel;

/** Base of the types holding one boolean at field 1. */
public abstract class FlagField extends SafeParcelModel {
    public final boolean flag;

    protected FlagField(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        writeInt(dest, 1, flag ? 1 : 0);
    }
}
