// Stand-in for the Universal Image Loader library's SimpleImageLoadingListener, under its shrunk name.
package com.d.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when an image has loaded; does nothing unless overridden.
 */
public class c {

    public void a(String imageUri, View view, Bitmap loadedImage) {
    }
}
