// Stand-in for the Google Mobile Ads SDK's VideoOptions.
package com.google.android.gms.ads;

/**
 * Video options for native ads.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    /** Builds the options. */
    public static final class Builder {

        /** Whether video starts muted; the stand-in keeps no setting. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
