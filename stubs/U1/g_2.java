// Stand-in for the IMA ads loader configuration (obfuscated); nothing reads it.
package U1;

public final class g_2 {
    public g_2(long adPreloadTimeoutMs, int vastLoadTimeoutMs, int mediaLoadTimeoutMs, boolean focusSkipButton,
            boolean playAdBeforeStartPosition, int mediaBitrate) {}
}
