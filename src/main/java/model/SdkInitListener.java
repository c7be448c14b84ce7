package model;

import android.os.Parcelable;

import app.parcel.SafeParcelModel;

/** The SDK set-up entry of a ComponentPayload (field 5); it carries no fields of its own. */
public final class SdkInitListener extends SafeParcelModel {
    public static final Parcelable.Creator<SdkInitListener> CREATOR = fieldless(SdkInitListener::new, SdkInitListener[]::new);
}
