// Stand-in for the Facebook Audience Network SDK's AdChoicesView, an empty LinearLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The ad's AdChoices badge; empty, since no ad loads.
 */
public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
