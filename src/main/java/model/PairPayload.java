/*
 * A leading null fills field 1, so first is field 2 and second is field 3. RequestPayload carries
 * this model at field 10.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Strings at fields 2 and 3 (type 20). */
public final class PairPayload extends SafeParcelModel {
    public static final Parcelable.Creator<PairPayload> CREATOR = new ParcelDispatchCreator(20);

    public PairPayload(String first, String second) {
        super(null, first, second);
    }
}
