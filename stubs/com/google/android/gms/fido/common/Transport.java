// Stand-in for Play services' FIDO Transport: the authenticator transports, each sent on a
// parcel as its string.
package com.google.android.gms.fido.common;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

public enum Transport implements StringKeyed {
    USB, NFC, BLE, BT, INTERNAL, CABLE, HYBRID;

    public static final Parcelable.Creator<Transport> CREATOR = new ParcelDispatchCreator(0);

    /** The transport whose string is value. */
    public static Transport fromString(String value) throws UnsupportedTransportException {
        return StringKeyed.find(Transport.class, value, UnsupportedTransportException::new);
    }

    /** A transport string that names no Transport. */
    public static class UnsupportedTransportException extends Exception {
        public UnsupportedTransportException(String message) {
            super(message);
        }
    }
}
