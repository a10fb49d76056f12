package pe.hf.odxplayer;

import org.json.JSONArray;

/** Shared state of the series screen; the screen itself is not part of this project. */
public class SeriesActivity {
    /**
     * Static and shared process-wide; 0 and null until set.
     */
    public static int episodeIndex;
    public static JSONArray episodes;
    public static String seriesId;
}
