/*
 * Closes the resume prompt. With id 0 it first moves the engine named by ORT_WHICH_PLAYER to
 * activity.resumePosition; any other id calls startPlayback with no seek.
 */
package ui;

import android.app.Dialog;
import android.view.View;

import com.google.android.exoplayer2.Player;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Setting;

/** Resume prompt: 0 Resume seeks to the saved position, 1 From Start; both then start playback. */
public final class ResumeDialogListener implements View.OnClickListener {
    private final PlayStreamEPGActivity activity;
    private final Dialog dialog;
    private final int id;

    public ResumeDialogListener(PlayStreamEPGActivity activity, Dialog dialog, int id) {
        this.activity = activity;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The seek comes before startPlayback so playback begins at the saved point; a
        // resumePosition of 600000 ms starts ten minutes in.
        if (id == 0) {
            if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
                        activity.resumePosition);
            } else if (activity.vlcPlayer != null) {
                activity.vlcPlayer.setTime(activity.resumePosition);
            }
        }
        activity.startPlayback();
    }
}
