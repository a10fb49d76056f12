// Stand-in for Glide's RequestManager (obfuscated).
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {
    private b_2() {}

    public static b_2 e(Context context) {
        return new b_2();
    }

    public n_2 m(String url) {
        return new n_2(url);
    }
}
