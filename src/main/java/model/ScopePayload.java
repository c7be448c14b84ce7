/*
 * The creator is made by fieldless from the no-argument constructor and an array constructor,
 * without a type number.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The scope entry of a ValueSet (field 2); it carries no fields of its own. */
public final class ScopePayload extends SafeParcelModel {
    public static final Parcelable.Creator<ScopePayload> CREATOR = fieldless(ScopePayload::new, ScopePayload[]::new);
}
