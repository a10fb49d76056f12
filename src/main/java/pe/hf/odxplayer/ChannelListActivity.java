package pe.hf.odxplayer;

/** Shared state of the channel list screen; the screen itself is not part of this project. */
public class ChannelListActivity {
    /**
     * Static and shared process-wide; null until set.
     */
    public static String playerLayout;
}
