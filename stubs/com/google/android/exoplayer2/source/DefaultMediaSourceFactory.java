// Stand-in for ExoPlayer's DefaultMediaSourceFactory.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultMediaSourceFactory {
    /** Gives the ads loader for an ad item. */
    public interface AdsLoaderProvider {
        ImaAdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration);
    }

    public AdsLoaderProvider adsLoaderProvider;
    /** Where ads are shown. */
    public StyledPlayerView adViewProvider;
    private final DataSource.Factory factory;

    public DefaultMediaSourceFactory(DataSource.Factory factory) {
        this.factory = factory;
    }

    /**
     * Only pairs the item with the data factory; ExoPlayer would choose a source by stream type
     * and wrap ad items.
     */
    public MediaSource createMediaSource(MediaItem item) {
        return new MediaSource(item, factory);
    }
}
