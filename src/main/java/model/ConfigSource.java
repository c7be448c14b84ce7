/*
 * Two configuration sources, dispatched as type 21. parse matches a key through StringKeyed.find
 * and raises ConfigSourceException when no constant matches.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** A configuration source. Sent on a parcel as its key (type 21). */
public enum ConfigSource implements StringKeyed {
    DEFAULTS, REMOTE;

    public static final Parcelable.Creator<ConfigSource> CREATOR = new ParcelDispatchCreator(21);

    public static ConfigSource parse(String value) throws ConfigSourceException {
        return StringKeyed.find(ConfigSource.class, value, ConfigSourceException::new);
    }
}
