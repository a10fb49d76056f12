package ui;

import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** 0-10: a focused control keeps the controls up (10, the seek bar, also shows the seek hint); 11: menu hands focus to the channel list. */
public final class PlayerFocusListener implements View.OnFocusChangeListener {
    private final PlayStreamEPGActivity activity;
    private final int id;

    public PlayerFocusListener(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus acts; losing it does nothing.
        if (!hasFocus) {
            return;
        }
        // The menu returns early, so its focus does not restart the controls timer.
        if (id == 11) {
            activity.focusChannelList();
            return;
        }
        activity.restartControlsTimer();
        if (id == 10) {
            // The flag is the string "yes", not a boolean.
            activity.seekHintShown = "yes";
            activity.seekHintText.setVisibility(View.VISIBLE);
        }
    }
}
