// Stand-in for Guava's ImmutableList (obfuscated).
package b4;

public abstract class Q_2 {
    /** The empty list's iterator. */
    public static final O_2 A = new O_2();

    public static v0_2 v(Object element) {
        return new v0_2(element);
    }
}
