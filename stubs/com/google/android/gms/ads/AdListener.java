// Stand-in for the Google Mobile Ads SDK's AdListener.
package com.google.android.gms.ads;

/**
 * Told when an ad fails to load.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
