// Stand-in for the Universal Image Loader library's ImageLoader, under its shrunk name.
package com.d.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.d.a.b.f.c;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a placeholder, downloads the image on a background thread and shows it on the main
 * thread, or the options' fail image when it cannot be loaded.
 */
public final class d_2 {
    private static d_2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private e_2 configuration;

    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** Initialises the loader with its configuration. */
    public void a(e_2 configuration) {
        this.configuration = configuration;
    }

    public void a(final String uri, final ImageView view, final c_2 options, final c listener) {
        view.setImageResource(options.onLoading);
        new Thread(() -> {
            Bitmap bitmap = download(uri);
            mainHandler.post(() -> {
                if (bitmap == null) {
                    view.setImageResource(options.onFail);
                    return;
                }
                view.setImageBitmap(bitmap);
                listener.a(uri, view, bitmap);
            });
        }).start();
    }

    private static Bitmap download(String uri) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
