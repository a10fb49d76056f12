// Stand-in for ExoPlayer's TrackGroupArray: a renderer's track groups, by label.
package com.google.android.exoplayer2.source;

import java.util.List;

public final class TrackGroupArray {
    public final int length;
    public final List<String> labels;

    public TrackGroupArray(List<String> labels) {
        length = labels.size();
        this.labels = labels;
    }
}
