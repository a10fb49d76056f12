// Stand-in for ExoPlayer's DefaultLoadControl; nothing is buffered here.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public final class DefaultLoadControl {
    DefaultLoadControl() {}

    /**
     * Nothing is buffered here, so no setting is kept. e() and d() are builder calls whose meaning
     * the screen's use does not show.
     */
    public static final class Builder {
        /**
         * Ignored here; ExoPlayer stores the value and returns the builder.
         */
        public void setAllocator(DefaultAllocator allocator) {}

        public void e() {}

        public void setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                int bufferForPlaybackAfterRebufferMs) {}

        public void d() {}

        public DefaultLoadControl build() {
            return new DefaultLoadControl();
        }
    }
}
