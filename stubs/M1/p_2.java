// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated); no renderers.
package M1;

import android.content.Context;

public final class p_2 {
    /** Decoder fallback. */
    public boolean d;
    /** Extension renderer mode. */
    public int c;

    public p_2(Context context) {}
}
