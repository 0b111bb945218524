// Stand-in for the Google Mobile Ads SDK's AdLoader, under its shrunk name; loads find no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.f;

/**
 * A native ad loader. Every load reports error 3 (no fill) to its ad listener on the main thread.
 */
public final class b_2 {
    private final com.google.android.gms.ads.a_2 adListener;

    private b_2(com.google.android.gms.ads.a_2 adListener) {
        this.adListener = adListener;
    }

    public void a(c request) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.a(3));
    }

    /** Builds the loader. */
    public static final class a_2 {
        private com.google.android.gms.ads.a_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        /** The app-install ad callback; never called, since no ad loads. */
        public a_2 a(f.a_2 listener) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c options) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.a_2 listener) {
            this.adListener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(adListener);
        }
    }
}
