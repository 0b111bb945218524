// Stand-in for the Volley networking library's Volley helper, under its shrunk name.
package com.a.a.a;

import android.content.Context;

import com.a.a.RequestQueue;

/**
 * Makes request queues.
 */
public final class j {

    public static RequestQueue a(Context context) {
        return new RequestQueue();
    }
}
