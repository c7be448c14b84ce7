/*
 * Two module names, dispatched as type 19. parse looks up a key through StringKeyed.find and
 * raises ModuleKeyException for strings that match no constant.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** A module name. Sent on a parcel as its key (type 19). */
public enum ModuleKey implements StringKeyed {
    CORE, ADS;

    public static final Parcelable.Creator<ModuleKey> CREATOR = new ParcelDispatchCreator(19);

    public static ModuleKey parse(String value) throws ModuleKeyException {
        return StringKeyed.find(ModuleKey.class, value, ModuleKeyException::new);
    }
}
