package model;

import android.os.Parcel;

import app.parcel.SafeParcelModel;

/** Base of the types holding one string, possibly null, at field 1. */
public abstract class TextField extends SafeParcelModel {
    public final String value;

    protected TextField(String value) {
        this.value = value;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 1, value, flags);
    }
}
