/*
 * Two ad formats. CREATOR dispatches them as type 2, and parse looks up a key through
 * StringKeyed.find, raising AdFormatException for strings that match no constant.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** An ad format. Sent on a parcel as its key (type 2). */
public enum AdFormat implements StringKeyed {
    NATIVE, BANNER;

    public static final Parcelable.Creator<AdFormat> CREATOR = new ParcelDispatchCreator(2);

    public static AdFormat parse(String value) throws AdFormatException {
        return StringKeyed.find(AdFormat.class, value, AdFormatException::new);
    }
}
