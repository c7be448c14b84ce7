/*
 * A single-string model held at field 9 of ValueSet; its CREATOR dispatches on type 7.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One string (type 7). */
public final class StringPayload extends SafeParcelModel {
    public static final Parcelable.Creator<StringPayload> CREATOR = new ParcelDispatchCreator(7);

    public StringPayload(String value) {
        super(value);
    }
}
