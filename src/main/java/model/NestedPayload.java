/*
 * Bundles four nested models and a string at fields 1 to 5 in argument order, with no leading
 * null. ComponentPayload holds it at field 7.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Four nested values and a string at fields 1 to 5, each possibly null (type 26). */
public final class NestedPayload extends SafeParcelModel {
    public static final Parcelable.Creator<NestedPayload> CREATOR = new ParcelDispatchCreator(26);

    public NestedPayload(ListPayload listPayload, BytePairPayload bytePair, FlagPayload flagPayload, Extras extras, String text) {
        super(listPayload, bytePair, flagPayload, extras, text);
    }
}
