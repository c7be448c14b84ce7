package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

/** A string at field 2, bytes at field 3 and a list of transports at field 4 (type 12). */
public final class ByteListPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ByteListPayload> CREATOR = new ParcelDispatchCreator(12);
    public final String text;
    public final byte[] bytes;
    public final ArrayList<Transport> transports;

    public ByteListPayload(String text, byte[] bytes, ArrayList<Transport> transports) {
        this.text = text;
        this.bytes = bytes;
        this.transports = transports;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 2, text, flags);
        write(dest, 3, bytes, flags);
        write(dest, 4, transports, flags);
    }
}
