// Stand-in for ExoPlayer's DashMediaSource.Factory; read like any other source.
package com.google.android.exoplayer2.source.dash;

public final class DashMediaSource$Factory {
    private final P2.l_2 factory;

    public DashMediaSource$Factory(P2.l_2 factory) {
        this.factory = factory;
    }

    public s2.a_2 c(M1.k0_2 item) {
        return new s2.a_2(item, factory);
    }
}
