// Stand-in for the Google Mobile Ads SDK's AdListener: the ad load failure callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * This is abstract here; the SDK gives it an empty default.
     */
    public abstract void onAdFailedToLoad(LoadAdError adError);
}
