// Stand-in for the player engine (obfuscated ExoPlayer); reads the stream's head, no decoding or drawing.
package M1;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import N2.v_2;
import stream.StreamProbe;

/**
 * States 1 idle, 2 buffering, 3 ready, 4 ended. J() goes to 2, reads the source on a background
 * thread, then goes to 3 or reports the error on the main looper. An ad item plays 5 s, no network.
 */
public final class I_2 {
    public interface Listener {
        void onPlaybackStateChanged(int state);

        void onPlayerError(Exception error);
    }

    public static final class Renderer {
        /** Track type: 2 video, 1 audio, 3 text. */
        public final int A;

        Renderer(int type) {
            A = type;
        }
    }

    public static final class ListenerSet {
        private final List<Listener> listeners = new ArrayList<>();

        public void a(Listener listener) {
            listeners.add(listener);
        }
    }

    public final Renderer[] g = {new Renderer(2), new Renderer(1), new Renderer(3)};
    public final Looper s = Looper.getMainLooper();
    public final s2.o_2 q;
    public final ListenerSet l = new ListenerSet();
    public float Z = 1f;

    private final N2.q_2 selector;
    private final Handler handler = new Handler(s);
    private final StreamProbe.Clock clock = new StreamProbe.Clock(() -> setState(4));
    private List<s2.a_2> sources = List.of();
    private StreamProbe probe;
    private int state = 1, generation;
    private boolean playWhenReady;

    I_2(s2.o_2 sourceFactory, N2.q_2 trackSelector) {
        q = sourceFactory;
        selector = trackSelector;
    }

    public boolean f() {
        return state == 2 || state == 3;
    }

    public void W() {
        generation++;
        setState(1);
    }

    public void K() {
        generation++;
        state = 1;
        clock.run(false);
        l.listeners.clear();
    }

    public void g() {
        R(true);
    }

    public void R(boolean play) {
        playWhenReady = play;
        clock.run(state == 3 && playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int C() {
        return state;
    }

    public long v() {
        return clock.position();
    }

    public long A() {
        return probe == null || probe.durationMs < 0 ? 0 : probe.durationMs;
    }

    /** Seek within the current item. */
    public void i(int command, long positionMs) {
        clock.seek(positionMs);
        if (state == 4 && clock.position() < A()) {
            setState(3);
        }
    }

    public void c0() {
        if (Looper.myLooper() != s) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void V(float volume) {
        Z = Math.max(0f, Math.min(1f, volume));
    }

    /** Repeat mode: an ended stream is reopened by the screen, not here. */
    public void S(int mode) {}

    public void O(s2.a_2 source) {
        sources = List.of(source);
    }

    public void P(List<s2.a_2> list) {
        sources = new ArrayList<>(list);
    }

    public Uri getPlayingUri() {
        return sources.isEmpty() ? null : sources.get(0).item.A.uri;
    }

    public void J() {
        if (sources.isEmpty()) {
            return;
        }
        s2.a_2 source = sources.get(0);
        int current = ++generation;
        probe = null;
        clock.setDuration(-1);
        clock.seek(0);
        setState(2);
        W_2 ads = source.item.A.ads;
        if (ads != null) {
            U1.f_2 loader = q.c == null ? null : q.c.getAdsLoader(ads);
            handler.post(() -> loaded(current, loader == null ? null : new StreamProbe(5000),
                    loader == null ? new IOException("No ads loader for " + ads.adTagUri) : null));
        } else {
            Uri uri = source.item.A.uri;
            StreamProbe.load(() -> source.factory.open(uri), null, (found, error) -> loaded(current, found, error));
        }
    }

    private void loaded(int current, StreamProbe found, IOException error) {
        if (current != generation) {
            return;
        }
        if (error != null) {
            state = 1;
            for (Listener listener : new ArrayList<>(l.listeners)) {
                listener.onPlayerError(error);
            }
            return;
        }
        probe = found;
        selector.c = new v_2(new v_2.Groups(found.video), new v_2.Groups(found.audio), new v_2.Groups(found.text));
        clock.setDuration(found.durationMs);
        setState(3);
    }

    private void setState(int next) {
        if (state == next) {
            return;
        }
        state = next;
        clock.run(state == 3 && playWhenReady);
        for (Listener listener : new ArrayList<>(l.listeners)) {
            listener.onPlaybackStateChanged(next);
        }
    }
}
