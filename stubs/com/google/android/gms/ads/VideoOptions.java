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
        public boolean a;

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
