/*
 * An Integer rather than an int lets the number be null. The leading null holds field 1 so text
 * becomes field 2, and RequestPayload holds a list of these at field 5.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** A string at field 2 and an Integer at field 3, each possibly null (type 13). */
public final class LabelPayload extends SafeParcelModel {
    public static final Parcelable.Creator<LabelPayload> CREATOR = new ParcelDispatchCreator(13);

    public LabelPayload(String text, Integer number) {
        super(null, text, number);
    }
}
