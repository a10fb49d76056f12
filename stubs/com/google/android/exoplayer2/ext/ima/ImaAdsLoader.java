// Stand-in for ExoPlayer's IMA ads loader; no ad service: the player plays ad items itself.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

public final class ImaAdsLoader {
    /** The player the ads play in. */
    public ExoPlayer player;
    public boolean wasSetPlayerCalled;

    public ImaAdsLoader(Context context, ImaUtil.Configuration configuration, DefaultImaFactory imaFactory) {}

    /** Forgets the player. */
    public void release() {
        player = null;
        wasSetPlayerCalled = false;
    }

    /** The IMA SDK's factory; no ad service here. */
    public static final class DefaultImaFactory {}
}
