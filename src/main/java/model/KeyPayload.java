/*
 * The creator comes from fieldless, using the no-argument constructor and an array constructor,
 * not a type dispatch.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The key entry of a ValueSet (field 3); it carries no fields of its own. */
public final class KeyPayload extends SafeParcelModel {
    public static final Parcelable.Creator<KeyPayload> CREATOR = fieldless(KeyPayload::new, KeyPayload[]::new);
}
