// Stand-in for the Facebook Audience Network SDK's AdChoicesView, under its shrunk name.
package com.facebook.ads;

import android.content.Context;

/**
 * The same badge as AdChoicesView.
 */
public class a_2 extends AdChoicesView {

    public a_2(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
