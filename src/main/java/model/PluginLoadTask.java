package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Four nested values and a string at fields 1 to 5, each possibly null (type 26). */
public final class PluginLoadTask extends SafeParcelModel {
    public static final Parcelable.Creator<PluginLoadTask> CREATOR = new ParcelDispatchCreator(26);
    public final ListPayload listPayload;
    public final BytePairPayload bytePair;
    public final FlagPayload flagPayload;
    public final Extras extras;
    public final String text;

    public PluginLoadTask(ListPayload listPayload, BytePairPayload bytePair, FlagPayload flagPayload, Extras extras, String text) {
        this.listPayload = listPayload;
        this.bytePair = bytePair;
        this.flagPayload = flagPayload;
        this.extras = extras;
        this.text = text;
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        write(dest, 1, listPayload, flags);
        write(dest, 2, bytePair, flags);
        write(dest, 3, flagPayload, flags);
        write(dest, 4, extras, flags);
        write(dest, 5, text, flags);
    }
}
