// Stand-in for the Facebook Audience Network SDK's NativeAdListener, under its shrunk name.
package com.facebook.ads;

/**
 * Told whether a native ad loaded.
 */
public interface o {
    void a();

    void a(AdError error);
}
