// Stand-in for the Facebook Audience Network SDK's NativeAd, under its shrunk name.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The same native ad slot as NativeAd.
 */
public class m extends NativeAd {

    public m(Context context, String placementId) {
        super(context, placementId);
    }

    public void a(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        registerViewForInteraction(adView, mediaView, iconView, clickableViews);
    }
}
