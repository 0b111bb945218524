// Stand-in for the Glide image library's RequestBuilder, under its shrunk name.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Decodes a file path, File or content/file Uri into an ImageView. When it cannot, the view is
 * left as it was.
 */
public final class b_2 {
    private final Context context;
    private Object model;

    b_2(Context context) {
        this.context = context;
    }

    public b_2 a(Object model) {
        this.model = model;
        return this;
    }

    public b_2 d() {
        return this;
    }

    public void a(ImageView view) {
        try {
            Bitmap bitmap;
            if (model instanceof Uri) {
                try (InputStream in = context.getContentResolver().openInputStream((Uri) model)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                // Read through a stream: the host's decodeFile cannot open the file's descriptor.
                try (InputStream in = new FileInputStream(model instanceof File ? (File) model : new File((String) model))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // Nothing to show: the view keeps its image.
        }
    }
}
