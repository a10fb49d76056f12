package epg;

/** One guide entry; start and stop in XMLTV form "yyyyMMddHHmmss +zzzz". */
public class Programme {
    /**
     * Kept as XMLTV text; EpgDatabase stores the local form beside it.
     */
    public String start;
    public String stop;
    public String title;
    public String description;

    public Programme(String start, String stop, String title, String description) {
        this.start = start;
        this.stop = stop;
        this.title = title;
        this.description = description;
    }
}
