// Stand-in for the Google Mobile Ads SDK's AdRequest, under its shrunk name.
package com.google.android.gms.ads;

/**
 * An ad request with no targeting.
 */
public final class c {

    private c() {
    }

    /** Builds requests. */
    public static final class a_2 {

        public c a() {
            return new c();
        }
    }
}
