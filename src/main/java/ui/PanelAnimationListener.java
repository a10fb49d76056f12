/*
 * Moves focus around the channel panel's slide animation, and id picks the direction. With id 1
 * the panel is made visible as the slide starts, so it is seen moving in.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** Channel panel slide: 0 slid out, focus leaves the list; 1 sliding in, panel shown and the list focused. */
public final class PanelAnimationListener extends AnimatorListenerAdapter {
    private final PlayStreamEPGActivity activity;
    private final int id;

    public PanelAnimationListener(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (id == 1) {
            activity.channelPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Any id other than 0 takes the focus branch, so only 0 clears the list's focus.
        if (id == 0) {
            activity.channelList.clearFocus();
        } else {
            activity.focusChannelList();
        }
    }
}
