/*
 * The shorts are widened to int before they reach the super constructor. ListPayload carries these
 * models as its elements.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** An int at field 1 and shorts at fields 2 and 3 (type 25). */
public final class ShortTriple extends SafeParcelModel {
    public static final Parcelable.Creator<ShortTriple> CREATOR = new ParcelDispatchCreator(25);

    public ShortTriple(int number, short first, short second) {
        super(number, (int) first, (int) second);
    }
}
