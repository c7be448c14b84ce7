/*
 * The creator comes from fieldless, using the no-argument constructor and an array constructor,
 * without a type number.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The extras of a NestedPayload (field 4); it carries no fields of its own. */
public final class Extras extends SafeParcelModel {
    public static final Parcelable.Creator<Extras> CREATOR = fieldless(Extras::new, Extras[]::new);
}
