// Stand-in for ExoPlayer's DefaultRenderersFactory; no renderers.
package com.google.android.exoplayer2;

import android.content.Context;

public final class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    public boolean enableDecoderFallback;
    public int extensionRendererMode;

    /**
     * The context is ignored here; no renderers are built from it.
     */
    public DefaultRenderersFactory(Context context) {}
}
