/*
 * CREATOR comes from fieldless with the no-argument constructor and an array constructor, not from
 * a type dispatch.
 */
package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The date range of a RequestPayload (field 8); it carries no fields of its own. */
public final class DateRange extends SafeParcelModel {
    public static final Parcelable.Creator<DateRange> CREATOR = fieldless(DateRange::new, DateRange[]::new);
}
