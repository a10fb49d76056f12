// Stand-in for ExoPlayer's DefaultDrmSessionManagerProvider (obfuscated).
package S1;

public final class j_2 {
    private j_2() {}

    public static i_2 a(M1.c0_2 drmConfiguration) {
        return new i_2();
    }
}
