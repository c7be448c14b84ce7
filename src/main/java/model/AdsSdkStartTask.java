package model;

/** A string that names no NativeAdLoadListener. */
public final class AdsSdkStartTask extends Exception {
    public AdsSdkStartTask(String message) {
        super(message);
    }
}
