/*
 * Gives ExoPlayer's media source factory the activity's ads loader whatever the ad configuration.
 * It also turns LibVLC events into the same calls ExoPlayerListener makes for the main player,
 * passing true so that retries and content endings stay on LibVLC.
 */
package ui;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

import org.videolan.libvlc.MediaPlayer;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** Hands the player engine the screen's ads loader, and applies the main player's rules to LibVLC's events. */
public final class PlayerEventListener
        implements DefaultMediaSourceFactory.AdsLoaderProvider, MediaPlayer.EventListener {
    private final PlayStreamEPGActivity activity;

    public PlayerEventListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public ImaAdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return activity.adsLoader;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            // Playing on LibVLC counts as ready: the spinner hides and the reconnect count resets
            // to 0, so a later error again gets three retries.
            case MediaPlayer.Event.Buffering:
                activity.loadingProgress.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.Event.Playing:
                ExoPlayerListener.ready(activity);
                break;
            case MediaPlayer.Event.EndReached:
                ExoPlayerListener.contentEnded(activity, true);
                break;
            case MediaPlayer.Event.EncounteredError:
                ExoPlayerListener.failed(activity, true, "cannot open " + activity.streamUrl);
                break;
            default:
                break;
        }
    }
}
