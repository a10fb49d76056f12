// Stand-in for ExoPlayer's DefaultAllocator (obfuscated); nothing is buffered.
package P2;

public final class r_2 {}
