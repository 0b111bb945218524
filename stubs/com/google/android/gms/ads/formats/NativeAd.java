// Stand-in for the Google Mobile Ads SDK's NativeAd.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A native ad; Image is one of its images.
 */
public abstract class NativeAd {

    /** An ad image. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
