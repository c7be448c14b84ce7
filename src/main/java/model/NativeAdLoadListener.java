package model;

import android.os.Parcelable;

import app.parcel.ParcelDispatchCreator;
import app.parcel.StringKeyed;

/** An ad format. Sent on a parcel as its key (type 2). */
public enum NativeAdLoadListener implements StringKeyed {
    NATIVE, BANNER;

    public static final Parcelable.Creator<NativeAdLoadListener> CREATOR = new ParcelDispatchCreator(2);

    public static NativeAdLoadListener parse(String value) throws AdsSdkStartTask {
        return StringKeyed.find(NativeAdLoadListener.class, value, AdsSdkStartTask::new);
    }
}
