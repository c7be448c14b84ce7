/*
 * Its creator comes from fieldless, built from the no-argument constructor and an array
 * constructor, with no type number.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The entry of a ComponentPayload (field 5); it carries no fields of its own. */
public final class EmptyPayload extends SafeParcelModel {
    public static final Parcelable.Creator<EmptyPayload> CREATOR = fieldless(EmptyPayload::new, EmptyPayload[]::new);
}
