// Stand-in for the Google Mobile Ads SDK's VideoController.
package com.google.android.gms.ads;

/**
 * A loaded ad's video; b() says whether it has video content.
 */
public abstract class VideoController {

    public abstract boolean b();
}
