// Stand-in for the Google Mobile Ads SDK's VideoOptions: video playback options of native ads.
package com.google.android.gms.ads;

/**
 * This class has no getters, unlike the SDK's VideoOptions.
 */
public class VideoOptions {
    private VideoOptions() {
    }

    /** The stand-in plays no video, so the options are taken and not kept. */
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public Builder setClickToExpandRequested(boolean clickToExpandRequested) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
