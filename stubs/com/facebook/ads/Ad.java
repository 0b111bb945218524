// Stand-in for the Facebook Audience Network SDK's Ad, the type of every ad object.
package com.facebook.ads;

/**
 * An ad object, as its listener is handed it.
 */
public interface Ad {
}
