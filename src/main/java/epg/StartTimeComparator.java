package epg;

import java.util.Comparator;
import java.util.Map;

/** Orders EPG rows by their "start" text (local yyyyMMddHHmmss sorts as text). */
public class StartTimeComparator implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        // Both rows need "start", or this throws NullPointerException. Text order matches time
        // order only for values of the same length.
        return a.get("start").compareTo(b.get("start"));
    }
}
