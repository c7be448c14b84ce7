/*
 * The creator is made by fieldless from the no-argument constructor and an array constructor, with
 * no type number.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The hint entry of a ValueSet (field 8); it carries no fields of its own. */
public final class Hint extends SafeParcelModel {
    public static final Parcelable.Creator<Hint> CREATOR = fieldless(Hint::new, Hint[]::new);
}
