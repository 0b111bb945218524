// Stand-in for the Google Mobile Ads SDK's VideoController.
package com.google.android.gms.ads;

/**
 * A loaded ad's video.
 */
public abstract class VideoController {

    public abstract boolean hasVideoContent();
}
