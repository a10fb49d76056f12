// Stand-in for ExoPlayer's ProgressiveMediaSource (obfuscated).
package s2;

public final class W_2 extends a_2 {
    public W_2(M1.k0_2 item, P2.l_2 factory, S.d_2 extractorFactory, S1.t_2 drmSessionManager,
            P2.A_2 loadErrorPolicy, int continueLoadingBytes) {
        super(item, factory);
    }
}
