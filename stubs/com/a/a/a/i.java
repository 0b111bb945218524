// Stand-in for the Volley networking library's StringRequest, under its shrunk name.
package com.a.a.a;

import com.a.a.Request;
import com.a.a.m;

/**
 * A GET request whose response is the body as a String. Method 0 (GET) is the only one used.
 */
public class i extends Request {
    private final m.b listener;

    public i(String url, m.b listener, m.a_2 errorListener, byte method) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliver(String body) {
        listener.a(body);
    }
}
