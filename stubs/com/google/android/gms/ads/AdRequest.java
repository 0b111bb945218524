// Stand-in for the Google Mobile Ads SDK's AdRequest.
package com.google.android.gms.ads;

/**
 * An ad request with no targeting.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds requests. */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
