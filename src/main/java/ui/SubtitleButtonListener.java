/*
 * Offers the subtitle tracks of the engine named by ORT_WHICH_PLAYER in a list dialog, through
 * PlayerClickListener's showChoice like the audio and video buttons.
 */
package ui;

import android.view.View;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Setting;

/** Subtitle choice with "Off": the engine's text renderer named by the button's tag, or LibVLC's subtitle tracks. */
public final class SubtitleButtonListener implements View.OnClickListener {
    private final PlayStreamEPGActivity activity;

    public SubtitleButtonListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            Object renderer = view.getTag();
            if (renderer == null || activity.trackSelector == null
                    || activity.trackSelector.currentMappedTrackInfo == null) {
                return;
            }
            // The tag is the renderer index, used both for the renderer's type check and for its
            // track labels.
            int index = (Integer) renderer;
            // without subtitles the tag names the video renderer
            if (activity.exoPlayer.renderers[index].trackType != C.TRACK_TYPE_TEXT) {
                return;
            }
            ArrayList<String> labels = new ArrayList<>();
            // "Off" sits at row 0, so row n is passed to select as n - 1: row 0 gives -1 and row 1
            // the first track.
            labels.add("Off");
            labels.addAll(activity.trackSelector.currentMappedTrackInfo.rendererTrackGroups[index].labels);
            PlayerClickListener.showChoice(activity, "Subtitles", labels.toArray(new String[0]),
                    which -> activity.trackSelector.select(index, which - 1));
        } else if (activity.vlcPlayer != null) {
            MediaPlayer player = activity.vlcPlayer;
            // No Off row is added here; the rows map one to one onto the tracks LibVLC returns,
            // and each row sets its track's id.
            MediaPlayer.TrackDescription[] tracks = player.getSpuTracks();
            if (tracks != null) {
                PlayerClickListener.showChoice(activity, "Subtitles", PlayerClickListener.names(tracks),
                        which -> player.setSpuTrack(tracks[which].id));
            }
        }
    }
}
