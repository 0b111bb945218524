// Stand-in for the Facebook Audience Network SDK's AdError, under its shrunk name.
package com.facebook.ads;

/**
 * Why an ad did not load: a code and a message (l).
 */
public class b {
    public final int k;
    public final String l;

    public b(int code, String message) {
        this.k = code;
        this.l = message;
    }
}
