package f;

import android.view.View;

import com.google.android.gms.internal.ads.JE;

import pe.hf.odxplayer.PlayStreamEPGActivity;

import ui.ExoPlayerListener;

/** Options button: switches between ExoPlayer and VLC and replays the current stream. */
public class b_2 implements View.OnClickListener {
    private final PlayStreamEPGActivity activity;

    /** id: the caller's listener id; this listener has one behaviour. */
    public b_2(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Released first: releasePlayers frees the player the setting names.
        activity.releasePlayers();
        boolean toVlc = JE.o().c("ORT_WHICH_PLAYER", "EXO").equals("EXO");
        JE.o().g("ORT_WHICH_PLAYER", toVlc ? "VLC" : "EXO");
        activity.playerView.setVisibility(toVlc ? View.GONE : View.VISIBLE);
        ExoPlayerListener.play(activity, toVlc);
    }
}
