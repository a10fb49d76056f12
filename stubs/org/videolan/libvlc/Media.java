// Stand-in for LibVLC's Media (native, can't load on the JVM): URI and options.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Media {
    private final Uri uri;
    private final List<String> options = new ArrayList<>();

    public Media(LibVLC libVlc, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    /** No decoder here, so the choice changes nothing. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {}

    /** The value of the latest option starting with prefix, or null. */
    String option(String prefix) {
        String value = null;
        for (String option : options) {
            if (option != null && option.startsWith(prefix)) {
                value = option.substring(prefix.length());
            }
        }
        return value;
    }
}
