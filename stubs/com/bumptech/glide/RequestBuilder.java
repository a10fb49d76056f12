// Stand-in for Glide's RequestBuilder: placeholder, then the URL's image.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class RequestBuilder {
    private final String url;
    private int placeholder;

    RequestBuilder(String url) {
        this.url = url;
    }

    /** Center crop: the view's scale type decides here. */
    public RequestBuilder centerCrop() {
        return this;
    }

    public RequestBuilder placeholder(int placeholderRes) {
        placeholder = placeholderRes;
        return this;
    }

    /** Shows the placeholder, then the image loaded on a background thread (none on failure). */
    public void into(ImageView view) {
        view.setImageResource(placeholder);
        if (url == null || url.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // Unlike Glide, each load gets its own thread, with no cache, no sizing to the view and no
        // cancelling when the view is reused.
        Thread thread = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                byte[] bytes = in.readAllBytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // the placeholder stays
            }
        }, "image-load");
        thread.setDaemon(true);
        thread.start();
    }
}
