// Stand-in for the Facebook Audience Network SDK's NativeAd; every load reports "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad slot. Loading always ends with the listener's error callback, so no ad ever loads and
 * its texts are never there.
 */
public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports "no fill" to the listener on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError(1001, "No fill")));
    }

    /** Would make the views open the ad; with no ad loaded there is nothing to register. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
