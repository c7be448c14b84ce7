/*
 * Wraps an ArrayList of ShortTriple as field 1 of NestedPayload. The list dispatches on type 24
 * and its elements on type 25.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import java.util.ArrayList;

/** A list of ShortTriple, possibly null, at field 1 (type 24). */
public final class ListPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ListPayload> CREATOR = new ParcelDispatchCreator(24);

    public ListPayload(ArrayList<ShortTriple> triples) {
        super(triples);
    }
}
