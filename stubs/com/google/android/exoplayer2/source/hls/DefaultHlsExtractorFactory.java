// Stand-in for ExoPlayer's DefaultHlsExtractorFactory.
package com.google.android.exoplayer2.source.hls;

public final class DefaultHlsExtractorFactory {
    /**
     * Ignores both arguments, unlike ExoPlayer.
     */
    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags, boolean exposeCea608WhenMissingDeclarations) {}
}
