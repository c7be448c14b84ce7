/*
 * Enabled and disabled client settings, dispatched as type 15. parse finds a constant by its key
 * through StringKeyed.find and raises ClientFlagException for unknown strings.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** A client's on/off setting. Sent on a parcel as its key (type 15). */
public enum ClientFlag implements StringKeyed {
    ENABLED, DISABLED;

    public static final Parcelable.Creator<ClientFlag> CREATOR = new ParcelDispatchCreator(15);

    public static ClientFlag parse(String value) throws ClientFlagException {
        return StringKeyed.find(ClientFlag.class, value, ClientFlagException::new);
    }
}
