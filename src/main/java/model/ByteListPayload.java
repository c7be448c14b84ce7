/*
 * A leading null holds field 1's place, so text becomes field 2. Transports are FIDO Transport
 * values, and RequestPayload holds a list of these models at field 7.
 */
package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

/** A string at field 2, bytes at field 3 and a list of transports at field 4 (type 12). */
public final class ByteListPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ByteListPayload> CREATOR = new ParcelDispatchCreator(12);

    public ByteListPayload(String text, byte[] bytes, ArrayList<Transport> transports) {
        super(null, text, bytes, transports);
    }
}
