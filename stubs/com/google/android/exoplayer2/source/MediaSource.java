// Stand-in for ExoPlayer's MediaSource: the item and its data source factory.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public class MediaSource {
    public final MediaItem item;
    public final DataSource.Factory factory;

    public MediaSource(MediaItem item, DataSource.Factory factory) {
        this.item = item;
        this.factory = factory;
    }
}
