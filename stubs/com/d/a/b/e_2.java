// Stand-in for the Universal Image Loader library's ImageLoaderConfiguration, under its shrunk name.
package com.d.a.b;

import android.content.Context;

/**
 * The loader's configuration; the defaults are all there is.
 */
public final class e_2 {

    public static e_2 a(Context context) {
        return new e_2();
    }
}
