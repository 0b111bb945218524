// Stand-in for the Universal Image Loader library's DisplayImageOptions, under its shrunk name.
package com.d.a.b;

/**
 * The images shown while loading and when loading fails.
 */
public final class c_2 {
    final int onLoading;
    final int onFail;

    c_2(a_2 builder) {
        this.onLoading = builder.a;
        this.onFail = builder.c;
    }

    /** Builder: drawable ids a (on loading), b (for an empty uri), c (on fail); cache flags h, i. */
    public static class a_2 {
        public int a;
        public int b;
        public int c;
        public boolean h;
        public boolean i;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
