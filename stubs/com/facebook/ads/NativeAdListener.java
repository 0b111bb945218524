// Stand-in for the Facebook Audience Network SDK's NativeAdListener.
package com.facebook.ads;

/**
 * Told whether a native ad loaded.
 */
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
