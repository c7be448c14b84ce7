package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** A configuration source. Sent on a parcel as its key (type 21). */
public enum ConfigEntry implements StringKeyed {
    DEFAULTS, REMOTE;

    public static final Parcelable.Creator<ConfigEntry> CREATOR = new ParcelDispatchCreator(21);

    public static ConfigEntry parse(String value) throws ViewPostTask {
        return StringKeyed.find(ConfigEntry.class, value, ViewPostTask::new);
    }
}
