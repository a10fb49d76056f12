// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated); nothing is extracted.
package V1;

public final class k_2 {
    /** A flag the caller sets under the factory's lock. */
    public int z;

    /** Adds extractor flags: none matter here. */
    public synchronized void b(int flag) {}
}
