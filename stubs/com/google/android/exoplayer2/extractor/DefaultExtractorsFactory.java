// Stand-in for ExoPlayer's DefaultExtractorsFactory; nothing is extracted.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    /** A flag the caller sets under the factory's lock. */
    public int z;

    /** Adds extractor flags: none matter here. */
    public synchronized void b(int flag) {}
}
