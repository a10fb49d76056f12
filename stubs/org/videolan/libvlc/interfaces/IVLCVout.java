// Stand-in for LibVLC's video output (native); nothing is drawn.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {
    default void setVideoView(SurfaceView view) {}

    default void attachViews() {}

    default void setWindowSize(int width, int height) {}
}
