/*
 * One listener class serves the screen's buttons: the id given at construction picks the action in
 * onClick, and each click chooses the ExoPlayer or LibVLC path from the ORT_WHICH_PLAYER setting.
 * Track buttons build a list dialog through showChoice and apply the chosen row to the engine in
 * use. Search starts a new LoadChannelsTask filtered by the typed word. showChoice and names are
 * shared with SubtitleButtonListener.
 */
package ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.function.IntConsumer;

import org.videolan.libvlc.MediaPlayer;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Methods;
import pe.hf.odxplayer.util.Setting;

/**
 * The screen's buttons: 0 zoom, 1 audio and 2 video tracks, 3 and 12 channel panel, 4 rewind,
 * 5 forward, 6 play/pause, 7 recording, 8 dismiss and 9 play the next episode, 10 and 11 channel
 * up and down, 13 search.
 */
public final class PlayerClickListener implements View.OnClickListener {
    private final PlayStreamEPGActivity activity;
    private final int id;

    public PlayerClickListener(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // Read on each click, so a change of engine takes effect on the next press.
        boolean exo = Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO");
        switch (id) {
            case 0:
                // Cycles through modes 0 to 4, so from 4 the next press gives (4 + 1) % 5 = 0.
                // ExoPlayer takes the number as the view's resize mode; on LibVLC the activity
                // applies its own aspect ratio.
                activity.resizeMode = (activity.resizeMode + 1) % 5;
                if (exo) {
                    activity.playerView.setResizeMode(activity.resizeMode);
                } else {
                    activity.applyVlcAspectRatio(false);
                }
                break;
            case 1:
            case 2:
                chooseTrack(view, exo);
                break;
            case 3:
            case 12:
                activity.toggleFullScreen();
                break;
            case 4:
                // Rewind and forward move 10000 ms, ten seconds.
                activity.seekBackward(10000);
                break;
            case 5:
                activity.seekForward(10000);
                break;
            case 6:
                // Play/pause reuses the activity's key handling by sending it a made-up key-up of
                // the media play/pause key, so the button and a remote act the same.
                activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                break;
            case 7:
                // Recording is toggled only on LibVLC, and on ExoPlayer the press does nothing.
                // The stream is reopened after the flag flips, and the toast reports the new
                // state.
                if (!exo) {
                    activity.recording = !activity.recording;
                    activity.playWithVlc(activity.streamUrl);
                    Toast.makeText(activity, activity.recording ? "Recording started" : "Recording stopped",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:
                activity.nextEpisodeVisible = false;
                activity.nextEpisodePanel.setVisibility(View.GONE);
                break;
            case 9:
                activity.playNextEpisode();
                break;
            case 10:
                activity.previousChannel();
                break;
            case 11:
                activity.nextChannel();
                break;
            case 13:
                search();
                break;
            default:
                break;
        }
    }

    private void chooseTrack(View button, boolean exo) {
        if (exo) {
            // The button's tag holds the renderer index as an Integer; without a tag, a selector
            // or mapped track info, the press is ignored.
            Object renderer = button.getTag();
            if (renderer != null && activity.trackSelector != null
                    && activity.trackSelector.currentMappedTrackInfo != null) {
                int index = (Integer) renderer;
                // id 1 lists audio and id 2 lists video; the dialog row is passed straight to
                // select as the track index.
                showChoice(activity, id == 1 ? "Audio" : "Video",
                        activity.trackSelector.currentMappedTrackInfo.rendererTrackGroups[index].labels
                                .toArray(new String[0]),
                        which -> activity.trackSelector.select(index, which));
            }
        } else if (activity.vlcPlayer != null) {
            MediaPlayer player = activity.vlcPlayer;
            // On LibVLC the tracks come from the player, and the chosen row's track id, not its
            // position, is set.
            MediaPlayer.TrackDescription[] tracks = id == 1 ? player.getAudioTracks() : player.getVideoTracks();
            if (tracks != null) {
                showChoice(activity, id == 1 ? "Audio" : "Video", names(tracks), which -> {
                    if (id == 1) {
                        player.setAudioTrack(tracks[which].id);
                    } else {
                        player.setVideoTrack(tracks[which].id);
                    }
                });
            }
        }
    }

    /**
     * Copies each track's name into an array of the same length, so dialog row i matches
     * tracks[i].
     */
    static String[] names(MediaPlayer.TrackDescription[] tracks) {
        String[] names = new String[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            names[i] = tracks[i].name;
        }
        return names;
    }

    /**
     * Shows a list dialog and hands the tapped row's index to choice.
     */
    static void showChoice(PlayStreamEPGActivity activity, String title, String[] labels, IntConsumer choice) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(labels, (dialog, which) -> choice.accept(which)).show();
    }

    /** Asks for a word; a word is saved as the newest recent search and filters the channel list. */
    private void search() {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Search").setView(input)
                .setPositiveButton("Search", (dialog, which) -> {
                    // The text is trimmed, so a word of only spaces counts as empty and closes the
                    // dialog without a search.
                    String word = input.getText().toString().trim();
                    if (!word.isEmpty()) {
                        Methods.addRecentSearch(activity, word);
                        activity.recentSearches = Methods.getRecentSearches(activity);
                        new LoadChannelsTask(activity, word).execute();
                    }
                }).show();
    }
}
