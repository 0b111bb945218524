// Stand-in for the Google Mobile Ads SDK's AdListener, under its shrunk name.
package com.google.android.gms.ads;

/**
 * Told when an ad fails to load.
 */
public abstract class a_2 {

    public void a(int errorCode) {
    }
}
