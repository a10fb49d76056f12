// Stand-in for ExoPlayer's DrmSessionManager (obfuscated).
package S1;

public interface t_2 {
    /** No DRM. */
    t_2 f = new t_2() {};
}
