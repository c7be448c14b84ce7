package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

/** Strings, bytes and nested values at fields 1 to 8, each possibly null (type 11). */
public final class ComponentPayload extends SafeParcelModel {
    public static final Parcelable.Creator<ComponentPayload> CREATOR = new ParcelDispatchCreator(11);
    /** The values in field order. */
    public final Object[] values;

    public ComponentPayload(String first, String second, byte[] bytes, EventPayload event, SdkInitListener initListener, ExtraPayload extra, PluginLoadTask plugin, String third) {
        values = new Object[] {first, second, bytes, event, initListener, extra, plugin, third};
    }

    @Override
    protected void writeFields(Parcel dest, int flags) {
        for (int i = 0; i < values.length; i++) {
            write(dest, i + 1, values[i], flags);
        }
    }
}
