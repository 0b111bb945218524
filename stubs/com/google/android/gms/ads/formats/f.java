// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd, under its shrunk name.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.h;

import java.util.List;

/**
 * A loaded app-install ad. None ever loads here.
 */
public abstract class f {

    /** Told when an app-install ad has loaded. */
    public interface a_2 {
        void a(f ad);
    }

    /** The video controller. */
    public abstract h j();

    /** The headline. */
    public abstract CharSequence b();

    /** The call-to-action text. */
    public abstract CharSequence f();

    /** The icon. */
    public abstract b.b_2 e();

    /** The images. */
    public abstract List<b.b_2> c();
}
