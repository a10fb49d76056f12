// Stand-in for ExoPlayer's ExoPlayer.Builder (obfuscated).
package M1;

import android.content.Context;

public final class w_2 {
    private s2.o_2 sources;
    private N2.q_2 selector;

    public w_2(Context context) {}

    /** Nothing is rendered: not kept. */
    public w_2 d(p_2 renderers) {
        return this;
    }

    public w_2 c(s2.o_2 sourceFactory) {
        sources = sourceFactory;
        return this;
    }

    public w_2 e(N2.q_2 trackSelector) {
        selector = trackSelector;
        return this;
    }

    /** Nothing is buffered: not kept. */
    public w_2 b(m_2 loadControl) {
        return this;
    }

    public I_2 a() {
        return new I_2(sources, selector);
    }
}
