// Stand-in for the Glide image library's RequestManager, under its shrunk name.
package com.b.a;

import android.content.Context;
import android.net.Uri;

/**
 * Makes image requests.
 */
public final class h_2 {
    private final Context context;

    h_2(Context context) {
        this.context = context;
    }

    /** A request for the image at uri. */
    public b_2 a(Uri uri) {
        return new b_2(context).a(uri);
    }

    /** A request whose model is given next. */
    public b_2 a(Class<?> resourceClass) {
        return new b_2(context);
    }
}
