// Stand-in for the Google Mobile Ads SDK's NativeAd, under its shrunk name.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A native ad; b_2 is one of its images.
 */
public abstract class b {

    /** An ad image. */
    public abstract static class b_2 {
        public abstract Drawable a();
    }
}
