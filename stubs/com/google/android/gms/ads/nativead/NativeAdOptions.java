// Stand-in for the Google Mobile Ads SDK's NativeAdOptions: what a native ad request asks for.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_ANY = 1;

    private final int mediaAspectRatio;
    private final boolean requestMultipleImages;

    private NativeAdOptions(Builder b) {
        mediaAspectRatio = b.mediaAspectRatio;
        requestMultipleImages = b.requestMultipleImages;
    }

    /** 0 means no media aspect ratio was set. */
    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    /**
     * The SDK's builder also has setReturnUrlsForImageAssets, which this one lacks.
     */
    public static class Builder {
        private int mediaAspectRatio;
        private boolean requestMultipleImages;

        /** The stand-in shows no AdChoices overlay and plays no video, so these are not kept. */
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setRequestMultipleImages(boolean shouldRequestMultipleImages) {
            this.requestMultipleImages = shouldRequestMultipleImages;
            return this;
        }

        /**
         * The video options are dropped, so there is no getVideoOptions, which the SDK's
         * NativeAdOptions has.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
