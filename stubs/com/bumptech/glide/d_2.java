// Stand-in for Glide's Preconditions (obfuscated).
package com.bumptech.glide;

public final class d_2 {
    private d_2() {}

    public static void r(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
