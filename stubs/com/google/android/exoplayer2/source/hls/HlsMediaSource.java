// Stand-in for ExoPlayer's HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource {
    private HlsMediaSource() {}

    public static final class Factory {
        public boolean allowChunklessPreparation;
        public DefaultHlsExtractorFactory extractorFactory;
        private final DataSource.Factory factory;

        public Factory(DataSource.Factory factory) {
            this.factory = factory;
        }

        public MediaSource createMediaSource(MediaItem item) {
            // Gives a plain MediaSource and ignores both fields; ExoPlayer returns an
            // HlsMediaSource.
            return new MediaSource(item, factory);
        }
    }
}
