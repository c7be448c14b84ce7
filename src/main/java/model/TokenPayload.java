/*
 * The constructor takes bytes last, but super receives them right after the leading null. The
 * bytes therefore become field 2 and the strings fields 3 to 5, and RequestPayload holds this
 * model at field 3.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Bytes at field 2 and strings at fields 3, 4 and 5 (type 16). */
public final class TokenPayload extends SafeParcelModel {
    public static final Parcelable.Creator<TokenPayload> CREATOR = new ParcelDispatchCreator(16);

    public TokenPayload(String first, String second, String third, byte[] bytes) {
        super(null, bytes, first, second, third);
    }
}
