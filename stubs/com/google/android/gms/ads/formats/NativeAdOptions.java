// Stand-in for the Google Mobile Ads SDK's NativeAdOptions.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for native ads.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /** Builds the options. */
    public static final class Builder {

        /** The video options; the stand-in keeps no setting. */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
