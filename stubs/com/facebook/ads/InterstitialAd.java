// Stand-in for the Facebook Audience Network SDK's InterstitialAd; loads find no fill.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. No load ever succeeds, so it never shows.
 */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads: there is no fill, so nothing loads. */
    public void loadAd() {
    }

    /** Shows the ad if one has loaded; none ever does. */
    public void show() {
    }

    /** Whether an ad has loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }
}
