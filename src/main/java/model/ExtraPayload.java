/*
 * Its creator is built by fieldless from the no-argument constructor and an array constructor,
 * without a type number.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The extra entry of a ComponentPayload (field 6); it carries no fields of its own. */
public final class ExtraPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ExtraPayload> CREATOR = fieldless(ExtraPayload::new, ExtraPayload[]::new);
}
