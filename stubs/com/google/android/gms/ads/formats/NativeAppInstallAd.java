// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/**
 * A loaded app-install ad. None ever loads here.
 */
public abstract class NativeAppInstallAd {

    /** Told when an app-install ad has loaded. */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    /** The video controller. */
    public abstract VideoController j();

    /** The headline. */
    public abstract CharSequence b();

    /** The call-to-action text. */
    public abstract CharSequence f();

    /** The icon. */
    public abstract NativeAd.Image e();

    /** The images. */
    public abstract List<NativeAd.Image> c();
}
