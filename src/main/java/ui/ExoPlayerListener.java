package ui;

import android.view.View;

import com.google.android.exoplayer2.Player;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Config;
import pe.hf.odxplayer.util.Setting;

/**
 * Player engine events. 0 the main player: buffering shows the spinner, ready hides it and fills the
 * track buttons, ended and errors follow the rules below. 1 the ad player: its end or error hands the
 * screen back to the content.
 */
public final class ExoPlayerListener implements Player.Listener {
    private final PlayStreamEPGActivity activity;
    private final int id;

    public ExoPlayerListener(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only the ad player's end matters here; its buffering and ready states never touch the
        // content's spinner or track buttons.
        if (id == 1) {
            if (state == Player.STATE_ENDED) {
                adFinished(activity);
            }
        } else if (state == Player.STATE_BUFFERING) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        } else if (state == Player.STATE_READY) {
            ready(activity);
            // Filled on every ready, so a new stream's tracks replace the previous one's.
            activity.updateTrackButtons();
        } else if (state == Player.STATE_ENDED) {
            contentEnded(activity, false);
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        if (id == 1) {
            adFinished(activity);
        } else {
            // A null message becomes the text "null".
            failed(activity, false, String.valueOf(error.getMessage()));
        }
    }

    static void ready(PlayStreamEPGActivity activity) {
        activity.loadingProgress.setVisibility(View.INVISIBLE);
        // Ready (or LibVLC's Playing) resets the retry count, so each new run of failures again
        // gets 3 replays.
        activity.reconnectCount = 0;
    }

    /**
     * Back to the content; when the ad was the postroll, the content's own end follows. Ended on
     * LibVLC, the content is not resumed, as play() would open it again from the start.
     */
    static void adFinished(PlayStreamEPGActivity activity) {
        // No engine player means the content runs on LibVLC.
        boolean vlc = activity.exoPlayer == null;
        boolean ended = !vlc ? activity.exoPlayer.getPlaybackState() == Player.STATE_ENDED
                : activity.vlcPlayer != null && activity.vlcPlayer.getLength() > 0
                        && activity.vlcPlayer.getTime() >= activity.vlcPlayer.getLength();
        // Engine content is always handed back, ended or not; only ended LibVLC content is torn
        // down here instead of resumed.
        if (!ended || !vlc) {
            PlayStreamEPGActivity.resumeAfterAd(activity);
        } else {
            activity.adPlaying = false;
            if (activity.adPlayer != null) {
                activity.adPlayer.release();
                activity.adPlayer = null;
            }
            if (activity.adsLoader != null) {
                activity.adsLoader.release();
            }
            activity.adPlayerView.setVisibility(View.GONE);
            activity.adContainer.setVisibility(View.GONE);
            activity.playerContainer.setVisibility(View.VISIBLE);
            // The content surface gets the full screen back, as resumeAfterAd is skipped on this
            // path.
            activity.vlcPlayer.getVLCVout().setWindowSize(activity.screenWidth, activity.screenHeight);
            activity.applyVlcAspectRatio(true);
        }
        // The content's end runs after the ad is gone. With adRequested already set by the
        // postroll, contentEnded goes on to the next episode, the close or the reconnect.
        if (ended) {
            contentEnded(activity, vlc);
        }
    }

    /** Films and episodes get their postroll once (ads on); then a series offers the next episode, a film closes, live TV reconnects. */
    static void contentEnded(PlayStreamEPGActivity activity, boolean vlc) {
        boolean series = Setting.equals("ORT_WHICH_CAT", "TV", "SERIES");
        boolean vod = Setting.equals("ORT_WHICH_CAT", "TV", "VOD");
        // adRequested is set before the ad starts, so the end that follows the ad falls through to
        // the branches below instead of asking for another ad.
        if (Config.adsEnabled && (series || vod) && !activity.adRequested) {
            activity.adRequested = true;
            if (vlc) {
                activity.startVlcAd(true);
            } else {
                activity.pauseExoPlayer();
                activity.playAd(false, true);
            }
        } else if (series) {
            activity.nextEpisodeVisible = true;
            activity.nextEpisodePanel.setVisibility(View.VISIBLE);
            activity.nextEpisodeButton.requestFocus();
        } else if (vod) {
            activity.finish();
        } else {
            // Every category other than series and VOD reconnects by opening the same stream
            // again.
            play(activity, vlc);
        }
    }

    /** A failed stream is replayed up to 3 times, then an info dialog tells of the error. */
    static void failed(PlayStreamEPGActivity activity, boolean vlc, String message) {
        activity.loadingProgress.setVisibility(View.INVISIBLE);
        // Example: three failures replay the stream; the fourth shows the dialog and resets the
        // count, so a later play again gets 3 replays.
        if (activity.reconnectCount < 3) {
            activity.reconnectCount++;
            play(activity, vlc);
        } else {
            activity.reconnectCount = 0;
            activity.showInfoDialog("Playback error: " + message);
        }
    }

    /** Plays the screen's stream on LibVLC or the engine. */
    public static void play(PlayStreamEPGActivity activity, boolean vlc) {
        if (vlc) {
            activity.playWithVlc(activity.streamUrl);
        } else {
            activity.playWithExoPlayer(activity.streamUrl);
        }
    }
}
