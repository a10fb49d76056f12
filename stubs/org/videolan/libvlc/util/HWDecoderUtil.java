// Stand-in for LibVLC's HWDecoderUtil (native).
package org.videolan.libvlc.util;

public final class HWDecoderUtil {
    public enum AudioOutput { OPENSLES, AUDIOTRACK }

    private HWDecoderUtil() {}

    /** This machine has no OpenSL ES, so audio goes through AudioTrack. */
    public static AudioOutput getAudioOutputFromDevice() {
        return AudioOutput.AUDIOTRACK;
    }
}
