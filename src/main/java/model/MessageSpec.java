/*
 * A leading null fills field 1, so the three strings take fields 2 to 4. RequestPayload carries
 * this model at field 2.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Strings at fields 2, 3 and 4 (type 14). */
public final class MessageSpec extends SafeParcelModel {
    public static final Parcelable.Creator<MessageSpec> CREATOR = new ParcelDispatchCreator(14);

    public MessageSpec(String first, String second, String third) {
        super(null, first, second, third);
    }
}
