// Stand-in for ExoPlayer's DashMediaSource; read like any other source.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource {
    private DashMediaSource() {}

    public static final class Factory {
        private final DataSource.Factory factory;

        public Factory(DataSource.Factory factory) {
            this.factory = factory;
        }

        public MediaSource createMediaSource(MediaItem item) {
            // Gives a plain MediaSource here; ExoPlayer returns a DashMediaSource that reads the
            // manifest.
            return new MediaSource(item, factory);
        }
    }
}
