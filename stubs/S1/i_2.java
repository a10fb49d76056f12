// Stand-in for ExoPlayer's DefaultDrmSessionManager (obfuscated); no DRM here.
package S1;

public final class i_2 implements t_2 {}
