/*
 * Two resource locations, dispatched as type 17. parse goes through StringKeyed.find, so it
 * matches keys as returned by the overridden key().
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** A resource location; ROOT is keyed by the empty string. Sent on a parcel as its key (type 17). */
public enum ResourcePath implements StringKeyed {
    ROOT, ASSETS;

    public static final Parcelable.Creator<ResourcePath> CREATOR = new ParcelDispatchCreator(17);

    @Override
    public String key() {
        // Only ROOT is overridden; ASSETS keeps the interface's default key.
        return this == ROOT ? "" : StringKeyed.super.key();
    }

    public static ResourcePath parse(String value) throws ResourcePathException {
        return StringKeyed.find(ResourcePath.class, value, ResourcePathException::new);
    }
}
