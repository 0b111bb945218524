// Stand-in for the Volley networking library's RequestQueue, built on HttpURLConnection.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs each request with an HTTP GET on a background thread and answers on the main thread.
 */
public final class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void a(final Request request) {
        new Thread(() -> {
            try {
                String body = get(request.url);
                mainHandler.post(() -> request.deliver(body));
            } catch (IOException e) {
                mainHandler.post(() -> request.errorListener.a(e));
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
