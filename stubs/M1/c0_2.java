// Stand-in for ExoPlayer's MediaItem.DrmConfiguration (obfuscated); items here have none.
package M1;

public final class c0_2 {}
