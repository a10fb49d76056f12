// Stand-in for the player engine (ExoPlayer); reads the stream's head, no decoding or drawing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stream.StreamProbe;

/**
 * prepare() goes to buffering, reads the source on a background thread, then goes to ready or
 * reports the error on the main looper. An ad item plays 5 s, no network.
 */
public final class ExoPlayer implements Player {
    public static final class Renderer {
        public final int trackType;

        Renderer(int trackType) {
            this.trackType = trackType;
        }
    }

    public static final class ListenerSet {
        private final List<Listener> listeners = new ArrayList<>();

        public void add(Listener listener) {
            listeners.add(listener);
        }
    }

    public final Renderer[] renderers = {new Renderer(C.TRACK_TYPE_VIDEO), new Renderer(C.TRACK_TYPE_AUDIO),
            new Renderer(C.TRACK_TYPE_TEXT)};
    public final Looper applicationLooper = Looper.getMainLooper();
    public final DefaultMediaSourceFactory mediaSourceFactory;
    public final ListenerSet listeners = new ListenerSet();
    public float volume = 1f;

    private final DefaultTrackSelector selector;
    private final Handler handler = new Handler(applicationLooper);
    private final StreamProbe.Clock clock = new StreamProbe.Clock(() -> setState(STATE_ENDED));
    private List<MediaSource> sources = List.of();
    private StreamProbe probe;
    private int state = STATE_IDLE, generation;
    private boolean playWhenReady;

    ExoPlayer(DefaultMediaSourceFactory sourceFactory, DefaultTrackSelector trackSelector) {
        mediaSourceFactory = sourceFactory;
        selector = trackSelector;
    }

    /** Here: media loaded and not ended (buffering or ready). */
    public boolean isPlaying() {
        // Unlike ExoPlayer, which also needs ready state with playWhenReady set, this is true
        // while buffering or paused.
        return state == STATE_BUFFERING || state == STATE_READY;
    }

    public void stop() {
        generation++;
        setState(STATE_IDLE);
    }

    public void release() {
        generation++;
        state = STATE_IDLE;
        clock.run(false);
        listeners.listeners.clear();
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        clock.run(state == STATE_READY && playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return clock.position();
    }

    public long getDuration() {
        // Unknown duration gives 0 here, whereas ExoPlayer returns C.TIME_UNSET.
        return probe == null || probe.durationMs < 0 ? 0 : probe.durationMs;
    }

    public void seekToCurrentItem(int seekCommand, long positionMs) {
        clock.seek(positionMs);
        if (state == STATE_ENDED && clock.position() < getDuration()) {
            setState(STATE_READY);
        }
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    /** An ended stream is reopened by the screen, not here. */
    public void setRepeatMode(int repeatMode) {}

    public void setMediaSource(MediaSource source) {
        // This keeps the state and position until prepare(), unlike ExoPlayer, which resets the
        // position to the default at once.
        sources = List.of(source);
    }

    public void setMediaSources(List<MediaSource> list) {
        sources = new ArrayList<>(list);
    }

    public Uri getPlayingUri() {
        return sources.isEmpty() ? null : sources.get(0).item.localConfiguration.uri;
    }

    public void prepare() {
        if (sources.isEmpty()) {
            return;
        }
        MediaSource source = sources.get(0);
        int current = ++generation;
        probe = null;
        clock.setDuration(-1);
        clock.seek(0);
        setState(STATE_BUFFERING);
        MediaItem.AdsConfiguration ads = source.item.localConfiguration.adsConfiguration;
        if (ads != null) {
            ImaAdsLoader loader = mediaSourceFactory.adsLoaderProvider == null ? null
                    : mediaSourceFactory.adsLoaderProvider.getAdsLoader(ads);
            handler.post(() -> loaded(current, loader == null ? null : new StreamProbe(5000),
                    loader == null ? new IOException("No ads loader for " + ads.adTagUri) : null));
        } else {
            Uri uri = source.item.localConfiguration.uri;
            StreamProbe.load(() -> source.factory.open(uri), null, (found, error) -> loaded(current, found, error));
        }
    }

    private void loaded(int current, StreamProbe found, IOException error) {
        if (current != generation) {
            return;
        }
        if (error != null) {
            // The state drops to idle without onPlaybackStateChanged; ExoPlayer reports the move
            // to idle as well as the error.
            state = STATE_IDLE;
            for (Listener listener : new ArrayList<>(listeners.listeners)) {
                listener.onPlayerError(error);
            }
            return;
        }
        probe = found;
        selector.currentMappedTrackInfo = new MappingTrackSelector.MappedTrackInfo(new TrackGroupArray(found.video),
                new TrackGroupArray(found.audio), new TrackGroupArray(found.text));
        clock.setDuration(found.durationMs);
        setState(STATE_READY);
    }

    private void setState(int next) {
        if (state == next) {
            return;
        }
        state = next;
        clock.run(state == STATE_READY && playWhenReady);
        for (Listener listener : new ArrayList<>(listeners.listeners)) {
            listener.onPlaybackStateChanged(next);
        }
    }

    public static final class Builder {
        private DefaultMediaSourceFactory sources;
        private DefaultTrackSelector selector;

        public Builder(Context context) {}

        /** Nothing is rendered: not kept. */
        public Builder setRenderersFactory(DefaultRenderersFactory renderersFactory) {
            return this;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory sourceFactory) {
            sources = sourceFactory;
            return this;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            selector = trackSelector;
            return this;
        }

        /** Nothing is buffered: not kept. */
        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public ExoPlayer build() {
            return new ExoPlayer(sources, selector);
        }
    }
}
