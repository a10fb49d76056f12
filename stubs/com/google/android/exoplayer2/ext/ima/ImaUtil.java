// Stand-in for ExoPlayer's IMA helpers: the ads loader configuration, which nothing reads here.
package com.google.android.exoplayer2.ext.ima;

public final class ImaUtil {
    private ImaUtil() {}

    public static final class Configuration {
        public Configuration(long adPreloadTimeoutMs, int vastLoadTimeoutMs, int mediaLoadTimeoutMs,
                boolean focusSkipButtonWhenAvailable, boolean playAdBeforeStartPosition, int mediaBitrate) {}
    }
}
