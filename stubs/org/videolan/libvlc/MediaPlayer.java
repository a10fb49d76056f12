// Stand-in for LibVLC's MediaPlayer (native, can't load on the JVM); reads the stream's head, no decoding or drawing.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.videolan.libvlc.interfaces.IVLCVout;

import stream.StreamProbe;

/**
 * play() opens the media on a background thread (":http-user-agent=" as User-Agent), copying the
 * bytes read to the ":sout=...dst=PATH}" file when set. Events come on the main looper.
 */
public final class MediaPlayer {
    private static final int CLOSED = 0, OPENING = 1, READY = 2;

    public interface EventListener {
        void onEvent(Event event);
    }

    public static final class Event {
        public static final int Opening = 0x102, Buffering = 0x103, Playing = 0x104, Paused = 0x105,
                EndReached = 0x109, EncounteredError = 0x10a;
        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public static final class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * EndReached fires when this timer reaches the probed length, not when decoding ends as in
     * LibVLC.
     */
    private final StreamProbe.Clock clock = new StreamProbe.Clock(() -> close(Event.EndReached));
    private final IVLCVout vout = new IVLCVout() {};
    private Media media;
    private EventListener listener;
    private StreamProbe probe;
    private int state = CLOSED, generation, volume = 100;
    private boolean playing, released;

    /**
     * libVlc is ignored here, while LibVLC ties the player to that native instance.
     */
    public MediaPlayer(LibVLC libVlc) {}

    /** No audio output here. */
    public void setAudioDigitalOutputEnabled(boolean enabled) {}

    public void setMedia(Media media) {
        reset();
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Resumes a loaded media, else (re)opens it. */
    public void play() {
        if (media == null || released) {
            return;
        } else if (state == CLOSED) {
            open();
            return;
        }
        playing = true;
        if (state == READY) {
            clock.run(true);
            event(Event.Playing);
        }
    }

    public void pause() {
        playing = false;
        if (state == READY) {
            clock.run(false);
            event(Event.Paused);
        }
    }

    public boolean isPlaying() {
        return playing && state != CLOSED;
    }

    public long getTime() {
        // The time comes from a timer that runs while playing, not from decoded media as in
        // LibVLC.
        return clock.position();
    }

    public void setTime(long time) {
        if (state != CLOSED) {
            clock.seek(time);
        }
    }

    public long getLength() {
        return probe == null || probe.durationMs < 0 ? 0 : probe.durationMs;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    /** No picture to shape. */
    public void setAspectRatio(String aspect) {}

    /** No picture to scale. */
    public void setScale(float scale) {}

    public void release() {
        reset();
        released = true;
        listener = null;
    }

    public TrackDescription[] getVideoTracks() {
        return tracks(0);
    }

    public TrackDescription[] getAudioTracks() {
        return tracks(1);
    }

    /** Starts with id -1 "Disable"; null when there are no subtitles. */
    public TrackDescription[] getSpuTracks() {
        return tracks(2);
    }

    public boolean setVideoTrack(int id) {
        return choose(0, id);
    }

    public boolean setAudioTrack(int id) {
        return choose(1, id);
    }

    public boolean setSpuTrack(int id) {
        return choose(2, id);
    }

    /** Tracks of kind 0 video, 1 audio, 2 subtitles, ids from 0; null when none. */
    private TrackDescription[] tracks(int kind) {
        List<String> names = probe == null ? List.of() : kind == 0 ? probe.video : kind == 1 ? probe.audio : probe.text;
        int first = kind == 2 ? 1 : 0;
        TrackDescription[] tracks = new TrackDescription[names.size() + first];
        if (first == 1) {
            tracks[0] = new TrackDescription(-1, "Disable");
        }
        for (int i = 0; i < names.size(); i++) {
            // The ids here are list indices, while LibVLC gives elementary-stream ids.
            tracks[i + first] = new TrackDescription(i, names.get(i));
        }
        return names.isEmpty() ? null : tracks;
    }

    /** Nothing is decoded, so a choice changes nothing: true when the media has that track. */
    private boolean choose(int kind, int id) {
        TrackDescription[] tracks = tracks(kind);
        for (int i = 0; tracks != null && i < tracks.length; i++) {
            if (tracks[i].id == id) {
                return true;
            }
        }
        return false;
    }

    private void reset() {
        generation++;
        state = CLOSED;
        playing = false;
        probe = null;
        clock.run(false);
        clock.setDuration(-1);
        clock.seek(0);
    }

    private void open() {
        reset();
        playing = true;
        state = OPENING;
        int current = generation;
        Uri uri = media.getUri();
        String agent = media.option(":http-user-agent=");
        // Only the head bytes that are read reach dst, not the full output that LibVLC's stream
        // output writes.
        Matcher path = Pattern.compile("dst=([^,{}]+)}").matcher(String.valueOf(media.option(":sout=")));
        event(Event.Opening);
        event(Event.Buffering);
        StreamProbe.load(() -> {
            // an HTTP connection follows redirects and fails with an IOException on status 400+
            URLConnection connection = new URL(uri.toString()).openConnection();
            if (agent != null && !agent.isEmpty()) {
                connection.setRequestProperty("User-Agent", agent);
            }
            return connection.getInputStream();
        }, path.find() ? path.group(1) : null, (found, error) -> {
            if (current != generation) {
                return;
            } else if (error != null) {
                close(Event.EncounteredError);
                return;
            }
            probe = found;
            state = READY;
            clock.setDuration(found.durationMs);
            clock.run(playing);
            event(playing ? Event.Playing : Event.Paused);
        });
    }

    /** Ends playback (end reached or error); the position stays. */
    private void close(int type) {
        state = CLOSED;
        playing = false;
        clock.run(false);
        event(type);
    }

    private void event(int type) {
        main.post(() -> {
            if (!released && listener != null) {
                listener.onEvent(new Event(type));
            }
        });
    }
}
