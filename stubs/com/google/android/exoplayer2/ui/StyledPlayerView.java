// Stand-in for ExoPlayer's StyledPlayerView: a black frame, no video and no controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

/** Nothing is drawn, so player, resize mode and controller change nothing. */
public final class StyledPlayerView extends FrameLayout {
    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayer(ExoPlayer player) {}

    public void setResizeMode(int resizeMode) {}

    public void setUseController(boolean useController) {}
}
