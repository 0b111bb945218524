// Stand-in for the Volley networking library's Request base class.
package com.a.a;

/**
 * A request for one URL; the queue fetches it and hands the answer back on the main thread.
 */
public abstract class Request {
    final String url;
    final m.a_2 errorListener;

    protected Request(String url, m.a_2 errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Called on the main thread with the response body. */
    protected abstract void deliver(String body);
}
