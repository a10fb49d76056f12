// Stand-in for ExoPlayer's ProgressiveMediaExtractor.Factory (obfuscated).
package S;

public final class d_2 {
    public d_2(V1.k_2 extractorsFactory, int id) {}
}
