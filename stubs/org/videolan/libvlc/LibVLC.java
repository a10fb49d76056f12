// Stand-in for LibVLC (native, can't load on the JVM); the options tune nothing here.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public final class LibVLC {
    public LibVLC(Context context, ArrayList<String> options) {}

    /** The native instance is freed here; the stand-in has none. */
    public void release() {}
}
