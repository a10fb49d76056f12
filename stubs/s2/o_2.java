// Stand-in for ExoPlayer's DefaultMediaSourceFactory (obfuscated).
package s2;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class o_2 {
    /** Gives the ads loader for an ad item. */
    public interface AdsLoaderProvider {
        U1.f_2 getAdsLoader(M1.W_2 adsConfiguration);
    }

    public AdsLoaderProvider c;
    /** Where ads are shown. */
    public StyledPlayerView d;
    private final P2.l_2 factory;

    public o_2(P2.l_2 factory) {
        this.factory = factory;
    }

    public a_2 c(M1.k0_2 item) {
        return new a_2(item, factory);
    }
}
