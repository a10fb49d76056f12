// Stand-in for ExoPlayer's DefaultTrackSelector: track info and chosen groups.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public final class DefaultTrackSelector extends MappingTrackSelector {
    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory selectionFactory) {}

    /** Defaults only: nothing to apply. */
    public void setParameters(Parameters parameters) {}

    /** group -1 turns the renderer off. */
    public void select(int renderer, int group) {
        if (currentMappedTrackInfo != null && renderer < currentMappedTrackInfo.rendererCount) {
            currentMappedTrackInfo.chosen[renderer] = group;
        }
    }

    public int getSelection(int renderer) {
        return currentMappedTrackInfo == null || renderer >= currentMappedTrackInfo.rendererCount ? -1
                : currentMappedTrackInfo.chosen[renderer];
    }

    /** Defaults only. */
    public static final class ParametersBuilder {
        public ParametersBuilder(Context context) {}
    }

    /** Defaults only. */
    public static final class Parameters {
        public Parameters(ParametersBuilder builder) {}
    }
}
