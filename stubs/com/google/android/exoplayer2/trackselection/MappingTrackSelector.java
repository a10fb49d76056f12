// Stand-in for ExoPlayer's MappingTrackSelector: the track info the player fills.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    /** Set by the player once the media is read; null until then. */
    public MappedTrackInfo currentMappedTrackInfo;

    /** Track groups per renderer (video, audio, text) and the chosen group of each. */
    public static final class MappedTrackInfo {
        public final int rendererCount;
        public final TrackGroupArray[] rendererTrackGroups;
        /** By default group 0 where there are groups, -1 (off) for text. */
        final int[] chosen;

        public MappedTrackInfo(TrackGroupArray... groups) {
            rendererCount = groups.length;
            rendererTrackGroups = groups;
            chosen = new int[rendererCount];
            for (int i = 0; i < rendererCount; i++) {
                chosen[i] = i == 2 || rendererTrackGroups[i].length == 0 ? -1 : 0;
            }
        }
    }
}
