// Stand-in for the Google Mobile Ads SDK's VideoOptions, under its shrunk name.
package com.google.android.gms.ads;

/**
 * Video options for native ads.
 */
public final class i {

    private i() {
    }

    /** Builds the options. */
    public static final class a_2 {
        public boolean a;

        public i a() {
            return new i();
        }
    }
}
