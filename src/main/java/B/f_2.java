package B;

import java.util.Comparator;
import java.util.Map;

/** Orders EPG rows by their "start" text (local yyyyMMddHHmmss sorts as text). */
public class f_2 implements Comparator<Map<String, String>> {
    /** id: the caller's comparator id; this comparator has one behaviour. */
    public f_2(int id) {}

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        return a.get("start").compareTo(b.get("start"));
    }
}
