// Stand-in for ExoPlayer's track selector Parameters (obfuscated); defaults only.
package N2;

public final class i_2 {
    public i_2(h_2 builder) {}
}
