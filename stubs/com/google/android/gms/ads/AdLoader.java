// Stand-in for the Google Mobile Ads SDK's AdLoader: loads a plain test native ad for a
// well-formed ad unit id and answers on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    /** Error code of a request the SDK refuses, such as one with a malformed ad unit id. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mainHandler;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private final NativeAdOptions options;

    private AdLoader(Builder b) {
        mainHandler = new Handler(b.context.getMainLooper());
        adUnitId = b.adUnitId;
        nativeAdListener = b.nativeAdListener;
        adListener = b.adListener;
        options = b.options;
    }

    public void loadAd(AdRequest adRequest) {
        // The request is ignored and nothing is fetched: any id of the form
        // ca-app-pub-digits/digits always gets a test ad on the main thread, and any other id
        // fails with code 1, whereas the SDK requests a real ad over the network.
        mainHandler.post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                nativeAdListener.onNativeAdLoaded(new TestNativeAd(adUnitId, options));
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                    "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    /**
     * The test ad has text assets only, plus what the options ask for: media when a media aspect
     * ratio is set (non-zero), and an icon as a further image when multiple images are requested.
     */
    private static final class TestNativeAd extends NativeAd {
        private String headline = "Test native ad";
        private String body;
        private String callToAction = "Open";
        private String advertiser = "Test advertiser";
        private MediaContent media;
        private Image icon;

        TestNativeAd(String adUnitId, NativeAdOptions options) {
            body = "Test ad for ad unit " + adUnitId;
            // If withNativeAdOptions was never called, options is null here and this throws; the
            // SDK loads with default options.
            if (options.getMediaAspectRatio() != 0) media = new MediaContent() {};
            if (options.shouldRequestMultipleImages()) {
                Drawable drawable = new ColorDrawable(Color.GRAY);
                icon = new Image() {
                    @Override
                    public Drawable getDrawable() {
                        return drawable;
                    }
                };
            }
        }

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return body; }
        @Override public String getCallToAction() { return callToAction; }
        @Override public Image getIcon() { return icon; }
        @Override public MediaContent getMediaContent() { return media; }
        @Override public String getAdvertiser() { return advertiser; }
        /** Test ads carry no rating. */
        @Override public Double getStarRating() { return null; }

        /** Releases the ad: its assets are dropped. */
        @Override
        public void destroy() {
            headline = body = callToAction = advertiser = null;
            media = null;
            icon = null;
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitID) {
            this.context = context;
            this.adUnitId = adUnitID;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
