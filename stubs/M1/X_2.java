// Stand-in for ExoPlayer's MediaItem.Builder (obfuscated).
package M1;

import android.net.Uri;

public final class X_2 {
    public Uri e;
    public W_2 j;

    public k0_2 a() {
        return new k0_2(e, j);
    }
}
