// Stand-in for the Google Mobile Ads SDK's NativeAdOptions.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for native ads.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /** Builds the options; d is the video options. */
    public static final class Builder {
        public VideoOptions d;

        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
