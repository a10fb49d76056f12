package ui;

import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.AppSettings;

/** Options button: switches between ExoPlayer and VLC and replays the current stream. */
public class OptionsButtonListener implements View.OnClickListener {
    private final PlayStreamEPGActivity activity;

    public OptionsButtonListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Released first: releasePlayers frees the player the setting names.
        activity.releasePlayers();
        // An unset setting counts as EXO, so the first switch goes to VLC.
        boolean toVlc = AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO");
        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", toVlc ? "VLC" : "EXO");
        // The engine's view is hidden while VLC draws the picture.
        activity.playerView.setVisibility(toVlc ? View.GONE : View.VISIBLE);
        ExoPlayerListener.play(activity, toVlc);
    }
}
