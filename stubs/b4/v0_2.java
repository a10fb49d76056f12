// Stand-in for Guava's RegularImmutableList (obfuscated).
package b4;

public final class v0_2 extends Q_2 {
    public static final v0_2 D = new v0_2();
    /** Size. */
    public final int C;
    private final Object[] elements;

    v0_2(Object... elements) {
        this.elements = elements;
        C = elements.length;
    }

    public Object get(int index) {
        return elements[index];
    }
}
