// Stand-in for ExoPlayer's DefaultLoadControl.Builder (obfuscated).
package M1;

/** b, e and d set what is the default here anyway. */
public final class l_2 {
    private m_2 control = new m_2(50000, 50000, 2500, 5000);

    public void b(P2.r_2 allocator) {}

    public void e() {}

    public void c(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        control = new m_2(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
    }

    public void d() {}

    public m_2 a() {
        return control;
    }
}
