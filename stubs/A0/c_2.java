// Stand-in for an inlined string helper: five parts in a StringBuilder.
package A0;

public final class c_2 {
    private c_2() {}

    public static StringBuilder m(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
