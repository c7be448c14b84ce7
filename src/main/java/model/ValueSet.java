/*
 * Groups twelve small models behind a leading null, so scope sits at field 2 and byteSet at field
 * 13. The order of the super arguments alone fixes each field number, so swapping two arguments
 * moves their fields. RequestPayload carries this model at field 12.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Twelve nested values at fields 2 to 13, each possibly null (type 27). */
public final class ValueSet extends SafeParcelModel {
    public static final Parcelable.Creator<ValueSet> CREATOR = new ParcelDispatchCreator(27);

    public ValueSet(ScopePayload scope, KeyPayload key, ToggleFlag toggleFlag, BooleanPayload booleanPayload, LongPayload longPayload, BoolWrapper boolWrapper, Hint hint, StringPayload stringPayload, BoolHolder boolHolder, ByteArrayListPayload byteArrays, SinglePayload singlePayload, ByteSet byteSet) {
        super(null, scope, key, toggleFlag, booleanPayload, longPayload, boolWrapper, hint, stringPayload, boolHolder, byteArrays, singlePayload, byteSet);
    }
}
