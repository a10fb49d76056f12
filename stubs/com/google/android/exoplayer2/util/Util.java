// Stand-in for ExoPlayer's Util.
package com.google.android.exoplayer2.util;

import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;
import java.util.Objects;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {}

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Content type by the last path segment. */
    public static int inferContentType(String lastPathSegment) {
        String name = String.valueOf(lastPathSegment).toLowerCase(Locale.ROOT);
        return name.endsWith(".mpd") ? C.CONTENT_TYPE_DASH : name.matches(".*\\.isml?|manifest") ? C.CONTENT_TYPE_SS
                : name.endsWith(".m3u8") ? C.CONTENT_TYPE_HLS : C.CONTENT_TYPE_OTHER;
    }
}
