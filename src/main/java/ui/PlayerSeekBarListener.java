/*
 * Applies the user's own drags to whichever engine ORT_WHICH_PLAYER names. The per-second updates
 * that PlayerTask makes are skipped through fromUser. Volume is saved to the activity's editor
 * under a separate key for each engine.
 */
package ui;

import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Setting;

/** 0: the user moves the seek bar (seconds); 1 and 2: the live and VOD volume bars (percent). */
public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final PlayStreamEPGActivity activity;
    private final int id;

    public PlayerSeekBarListener(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        boolean exo = Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO");
        if (id == 0) {
            activity.restartControlsTimer();
            if (exo && activity.exoPlayer != null) {
                // Progress is whole seconds, so 95 seeks to 95000 ms.
                activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, progress * 1000L);
            } else if (!exo && activity.vlcPlayer != null) {
                activity.vlcPlayer.setTime(progress * 1000L);
            }
            return;
        }
        if (exo && activity.exoPlayer != null) {
            // ExoPlayer takes volume from 0.0 to 1.0, so 75 percent becomes 0.75; LibVLC takes the
            // percent as it is.
            activity.exoPlayer.setVolume(progress / 100.0F);
            activity.editor.putString("last_volume", String.valueOf(progress));
        } else if (!exo && activity.vlcPlayer != null) {
            activity.vlcPlayer.setVolume(progress);
            activity.editor.putString("last_volume_vlc", String.valueOf(progress));
        }
        // One commit serves either engine, and then the volume bar is scheduled to hide.
        activity.editor.commit();
        activity.scheduleVolumeHide();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
