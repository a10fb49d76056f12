// Stand-in for ExoPlayer's AdaptiveTrackSelection.Factory (obfuscated); nothing adapts here.
package B5;

public final class w_2 {
    public w_2(int minDurationForQualityIncreaseMs, int maxDurationForQualityDecreaseMs) {}
}
