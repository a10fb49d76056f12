// Stand-in for an inlined string helper: text + number.
package Y0;

public final class k_2 {
    private k_2() {}

    public static String f(String text, int number) {
        return text + number;
    }
}
