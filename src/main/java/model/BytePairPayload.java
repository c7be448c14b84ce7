/*
 * Two ByteBlob values placed at fields 1 and 2 in argument order. The creator's type is -1, and
 * NestedPayload holds this model at field 2.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import bytes.ByteBlob;

/** Two byte strings, each possibly null, at fields 1 and 2 (type -1). */
public final class BytePairPayload extends SafeParcelModel {
    public static final Parcelable.Creator<BytePairPayload> CREATOR = new ParcelDispatchCreator(-1);

    public BytePairPayload(ByteBlob first, ByteBlob second) {
        super(first, second);
    }
}
