/*
 * A single-string model held at field 12 of ValueSet; its CREATOR dispatches on type 18.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** One string (type 18). */
public final class SinglePayload extends SafeParcelModel {
    public static final Parcelable.Creator<SinglePayload> CREATOR = new ParcelDispatchCreator(18);

    public SinglePayload(String value) {
        super(value);
    }
}
