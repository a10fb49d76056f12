// Stand-in for Glide, the image loader: a request manager per call, no cache.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {}

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
