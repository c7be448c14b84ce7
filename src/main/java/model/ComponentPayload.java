/*
 * No leading null is passed, so first starts at field 1. The order event, empty, extra, nested
 * places those four models at fields 4 to 7, and third ends at field 8.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Strings, bytes and nested values at fields 1 to 8, each possibly null (type 11). */
public final class ComponentPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ComponentPayload> CREATOR = new ParcelDispatchCreator(11);

    public ComponentPayload(String first, String second, byte[] bytes, EventPayload event, EmptyPayload empty, ExtraPayload extra, NestedPayload nested, String third) {
        super(first, second, bytes, event, empty, extra, nested, third);
    }
}
