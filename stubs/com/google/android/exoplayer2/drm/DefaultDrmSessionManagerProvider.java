// Stand-in for ExoPlayer's DefaultDrmSessionManagerProvider.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.MediaItem;

public final class DefaultDrmSessionManagerProvider {
    private DefaultDrmSessionManagerProvider() {}

    /**
     * Ignores the configuration and always returns a manager without DRM.
     */
    public static DefaultDrmSessionManager createManager(MediaItem.DrmConfiguration drmConfiguration) {
        return new DefaultDrmSessionManager();
    }
}
