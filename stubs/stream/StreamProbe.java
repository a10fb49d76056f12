// Stand-in helper for both players: reads a stream's head for length and tracks; playback clock.
package stream;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HLS playlist gives its length (sum of #EXTINF when it has #EXT-X-ENDLIST) and track labels;
 * anything else is one video and one audio track. Length -1 = unknown (live).
 */
public final class StreamProbe {
    /** Bytes read of a stream; a playlist may have 16 times that. */
    private static final int LIMIT = 64 * 1024;

    public final long durationMs;
    public final List<String> video = new ArrayList<>(), audio = new ArrayList<>(), text = new ArrayList<>();

    /** A stream of that length with one video and one audio track. */
    public StreamProbe(long durationMs) {
        this("", durationMs);
    }

    private StreamProbe(String head, long durationMs) {
        double seconds = 0;
        boolean ended = false;
        for (String line : head.startsWith("#EXTM3U") ? head.split("\r?\n") : new String[0]) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                try {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } catch (NumberFormatException e) {
                    // a malformed entry adds nothing
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                add(video, attr(line, "RESOLUTION|NAME"));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = String.valueOf(attr(line, "TYPE"));
                add(type.equals("AUDIO") ? audio : type.equals("SUBTITLES") ? text : new ArrayList<>(), attr(line, "NAME"));
            }
        }
        this.durationMs = ended ? Math.round(seconds * 1000) : durationMs;
        if (video.isEmpty()) {
            add(video, null);
        }
        if (audio.isEmpty()) {
            add(audio, null);
        }
    }

    private static void add(List<String> list, String label) {
        list.add(label != null && !label.isEmpty() ? label : "Track " + (list.size() + 1));
    }

    /** The first attribute named like keys (a regex), without quotes. */
    private static String attr(String line, String keys) {
        Matcher m = Pattern.compile("[:,](?:" + keys + ")=(\"([^\"]*)\"|[^,]*)").matcher(line);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Reads and closes the stream, copying the bytes read to copyPath when not null. */
    private static StreamProbe read(InputStream stream, String copyPath) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            head.write(in.readNBytes(LIMIT));
            if (head.size() == LIMIT && text(head).startsWith("#EXTM3U")) {
                head.write(in.readNBytes(15 * LIMIT));
            }
        }
        if (copyPath != null) {
            File copy = new File(copyPath).getAbsoluteFile();
            copy.getParentFile().mkdirs();
            Files.write(copy.toPath(), head.toByteArray());
        }
        return new StreamProbe(text(head), -1);
    }

    private static String text(ByteArrayOutputStream bytes) {
        return bytes.toString(StandardCharsets.UTF_8).replace("\uFEFF", "").stripLeading();
    }

    /** Opens and reads the stream on a background thread; the result comes on the main looper. */
    public static void load(Callable<InputStream> opener, String copyPath, BiConsumer<StreamProbe, IOException> result) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            StreamProbe probe = null;
            IOException error = null;
            try {
                probe = read(opener.call(), copyPath);
            } catch (Exception e) {
                error = e instanceof IOException ? (IOException) e : new IOException(e);
            }
            StreamProbe found = probe;
            IOException failure = error;
            main.post(() -> result.accept(found, failure));
        }, "stream-probe");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Position = base + (now - since) on SystemClock.uptimeMillis() while running, within
     * [0, length when known]; running with a known length, posts onEnd for when the end is reached.
     */
    public static final class Clock {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Runnable onEnd;
        private long base, since = -1, duration = -1;

        public Clock(Runnable onEnd) {
            this.onEnd = onEnd;
        }

        public long position() {
            long position = since < 0 ? base : base + SystemClock.uptimeMillis() - since;
            return duration >= 0 ? Math.min(position, duration) : position;
        }

        /** -1 = unknown. */
        public void setDuration(long durationMs) {
            duration = durationMs;
            schedule();
        }

        public void seek(long positionMs) {
            base = Math.max(0, duration >= 0 ? Math.min(positionMs, duration) : positionMs);
            since = since < 0 ? -1 : SystemClock.uptimeMillis();
            schedule();
        }

        public void run(boolean running) {
            if (running != since >= 0) {
                base = position();
                since = running ? SystemClock.uptimeMillis() : -1;
                schedule();
            }
        }

        private void schedule() {
            main.removeCallbacks(onEnd);
            if (since >= 0 && duration >= 0) {
                main.postDelayed(onEnd, duration - position());
            }
        }
    }
}
