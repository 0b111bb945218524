// Stand-in for the Facebook Audience Network SDK's NativeAd; every load reports "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad slot. Loading always ends with the listener's error callback.
 */
public class NativeAd implements Ad {
    /** The loaded ad's content; stays null, since no ad ever loads. */
    public Content a;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports "no fill" to the listener on the main thread. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError(1001, "No fill")));
    }

    /** Would make the views open the ad; with no ad loaded there is nothing to register. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    /** A loaded ad's texts and media. */
    public abstract static class Content {
        public abstract void u();

        public abstract boolean d();

        public abstract String g();

        public abstract String h();

        public abstract String i();

        public abstract String j();

        public abstract String k();
    }
}
