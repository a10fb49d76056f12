package ui;

import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** 0 and 1 turn LibVLC subtitles off (1 again for tracks that came late); 2 and 3 hide the seek indicators. */
public final class DelayedPlayerAction implements Runnable {
    private final PlayStreamEPGActivity activity;
    private final int id;

    public DelayedPlayerAction(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        // Any id other than 2 or 3 turns subtitles off, which is why 0 and 1 share that branch.
        if (id == 2) {
            activity.rewindIndicator.setVisibility(View.GONE);
        } else if (id == 3) {
            activity.forwardIndicator.setVisibility(View.GONE);
        } else if (activity.vlcPlayer != null) {
            // -1 selects no subtitle track.
            activity.vlcPlayer.setSpuTrack(-1);
        }
    }
}
