// Stand-in for ExoPlayer's ProgressiveMediaExtractor.Factory (obfuscated).
package S;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public final class d_2 {
    public d_2(DefaultExtractorsFactory extractorsFactory, int id) {}
}
