package pe.hf.odxplayer.util;

/**
 * Static flag, false until the player sets it.
 */
public final class Config {
    /** Set by the player when the "vadse" preference turns ads on. */
    public static boolean adsEnabled;
}
