// Stand-in for ExoPlayer's Util (obfuscated).
package R2;

import android.os.Build;

import java.util.Locale;
import java.util.Objects;

public final class L_2 {
    /** SDK level. */
    public static final int a = Build.VERSION.SDK_INT;

    private L_2() {}

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Content type by the last path segment: 0 DASH, 1 SmoothStreaming, 2 HLS, 4 other. */
    public static int J(String lastPathSegment) {
        String name = String.valueOf(lastPathSegment).toLowerCase(Locale.ROOT);
        return name.endsWith(".mpd") ? 0 : name.matches(".*\\.isml?|manifest") ? 1 : name.endsWith(".m3u8") ? 2 : 4;
    }
}
