// Stand-in for the Google Mobile Ads SDK's VideoOptions: video playback options of native ads.
package com.google.android.gms.ads;

public class VideoOptions {
    private final boolean startMuted;
    private final boolean clickToExpandRequested;

    private VideoOptions(Builder b) {
        startMuted = b.startMuted;
        clickToExpandRequested = b.clickToExpandRequested;
    }

    public static class Builder {
        private boolean startMuted;
        private boolean clickToExpandRequested;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setClickToExpandRequested(boolean clickToExpandRequested) {
            this.clickToExpandRequested = clickToExpandRequested;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
