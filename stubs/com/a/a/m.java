// Stand-in for the Volley networking library's Response listeners, under their shrunk names.
package com.a.a;

/**
 * The listeners a request answers through.
 */
public final class m {

    /** Gets the response body. */
    public interface b {
        void a(Object response);
    }

    /** Gets the error when a request fails. */
    public interface a_2 {
        default void a(Exception error) {
        }
    }
}
