// Stand-in for the Facebook Audience Network SDK's InterstitialAd; loads find no fill.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. No load ever succeeds, so it never shows.
 */
public class InterstitialAd {
    /** Load state. */
    public final State a = new State();

    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads: there is no fill, so nothing loads. */
    public void b() {
    }

    /** Shows the ad if one has loaded; none ever does. */
    public void a() {
    }

    /** Load state. */
    public static final class State {

        /** Whether an ad has loaded: never. */
        public boolean a() {
            return false;
        }
    }
}
