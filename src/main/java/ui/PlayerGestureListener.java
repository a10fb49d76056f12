/*
 * Turns gestures into player actions. A tap toggles the controls, using PlayerTask id 1 (the same
 * hide job the timer runs) to hide them. What a fling does depends on the ORT_WHICH_CAT category.
 */
package ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Setting;

/** Touch on the player: a tap shows or hides the controls, a vertical fling zaps on live TV, a horizontal one seeks 10 s on VOD and series. */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final PlayStreamEPGActivity activity;

    public PlayerGestureListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true on down lets GestureDetector go on to report taps and flings for the
        // gesture.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (activity.controlsOverlay.isShown()) {
            new PlayerTask(activity, 1).run();
        } else {
            activity.showControls();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The detector can pass a null start event, and then the fling is ignored.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        boolean live = Setting.equals("ORT_WHICH_CAT", "TV", "TV") || Setting.equals("ORT_WHICH_CAT", "TV", "FAV");
        // The larger distance picks the axis: dx 40 and dy -200 is vertical and, being upward,
        // goes to the next channel. On a horizontal fling, dx > 0 seeks forward.
        if (Math.abs(dy) > Math.abs(dx)) {
            if (live) {
                if (dy < 0) {
                    activity.nextChannel();
                } else {
                    activity.previousChannel();
                }
            }
        } else if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD") || Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
            if (dx > 0) {
                activity.seekForward(10000);
            } else {
                activity.seekBackward(10000);
            }
        }
        return true;
    }
}
