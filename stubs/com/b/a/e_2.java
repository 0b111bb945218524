// Stand-in for the Glide image library's Glide entry point, under its shrunk name.
package com.b.a;

import android.content.Context;

/**
 * Starts image requests for a context.
 */
public final class e_2 {

    public static h_2 a(Context context) {
        return new h_2(context);
    }

    public static h_2 b(Context context) {
        return new h_2(context);
    }
}
