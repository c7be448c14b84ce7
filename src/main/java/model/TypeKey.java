/*
 * Two value types, dispatched as type 23. parse finds a key through StringKeyed.find and raises
 * TypeKeyException when no constant matches.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** A value type. Sent on a parcel as its key (type 23). */
public enum TypeKey implements StringKeyed {
    STRING, NUMBER;

    public static final Parcelable.Creator<TypeKey> CREATOR = new ParcelDispatchCreator(23);

    public static TypeKey parse(String value) throws TypeKeyException {
        return StringKeyed.find(TypeKey.class, value, TypeKeyException::new);
    }
}
