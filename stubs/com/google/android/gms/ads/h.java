// Stand-in for the Google Mobile Ads SDK's VideoController, under its shrunk name.
package com.google.android.gms.ads;

/**
 * A loaded ad's video; b() says whether it has video content.
 */
public abstract class h {

    public abstract boolean b();
}
