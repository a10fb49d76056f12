// Stand-in for ExoPlayer's HlsMediaSource.Factory.
package com.google.android.exoplayer2.source.hls;

public final class HlsMediaSource$Factory {
    /** Allow chunkless preparation. */
    public boolean h;
    public x2.c_2 b;
    private final P2.l_2 factory;

    public HlsMediaSource$Factory(P2.l_2 factory) {
        this.factory = factory;
    }

    public s2.a_2 c(M1.k0_2 item) {
        return new s2.a_2(item, factory);
    }
}
