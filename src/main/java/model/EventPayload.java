/*
 * Its creator is built by fieldless from the no-argument constructor and an array constructor,
 * without a type number.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The event of a ComponentPayload (field 4); it carries no fields of its own. */
public final class EventPayload extends SafeParcelModel {
    public static final Parcelable.Creator<EventPayload> CREATOR = fieldless(EventPayload::new, EventPayload[]::new);
}
