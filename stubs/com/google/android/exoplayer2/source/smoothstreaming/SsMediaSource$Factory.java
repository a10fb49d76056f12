// Stand-in for ExoPlayer's SsMediaSource.Factory; read like any other source.
package com.google.android.exoplayer2.source.smoothstreaming;

public final class SsMediaSource$Factory {
    private final P2.l_2 factory;

    public SsMediaSource$Factory(P2.l_2 factory) {
        this.factory = factory;
    }

    public s2.a_2 c(M1.k0_2 item) {
        return new s2.a_2(item, factory);
    }
}
