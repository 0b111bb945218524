// Stand-in for the Google Mobile Ads SDK's NativeAdOptions, under its shrunk name.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.i;

/**
 * Options for native ads.
 */
public final class c {

    private c() {
    }

    /** Builds the options; d is the video options. */
    public static final class a_2 {
        public i d;

        public c a() {
            return new c();
        }
    }
}
