// Stand-in for ExoPlayer's ProgressiveMediaSource.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public final class ProgressiveMediaSource extends MediaSource {
    public static final int DEFAULT_LOADING_CHECK_INTERVAL_BYTES = 1024 * 1024;

    public ProgressiveMediaSource(MediaItem item, DataSource.Factory factory, S.d_2 extractorFactory,
            DrmSessionManager drmSessionManager, DefaultLoadErrorHandlingPolicy loadErrorPolicy,
            int continueLoadingCheckIntervalBytes) {
        // Keeps only item and factory and ignores the other arguments; ExoPlayer uses them.
        super(item, factory);
    }
}
