// Stand-in for ExoPlayer's DefaultLoadControl.Builder (obfuscated).
package M1;

/** Nothing is buffered here, so no setting is kept. */
public final class l_2 {
    public void b(P2.r_2 allocator) {}

    public void e() {}

    public void c(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {}

    public void d() {}

    public m_2 a() {
        return new m_2();
    }
}
