// Stand-in for an ExoPlayer callback interface (obfuscated) the player screen implements.
package O2;

public interface A_2 {
    void a();
}
