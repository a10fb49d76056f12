/*
 * Forwards every touch on the player view to the activity's gesture detector and returns true, so
 * the view keeps receiving the rest of each gesture.
 */
package ui;

import android.view.MotionEvent;
import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** Hands touches on the player to the activity's gesture detector. */
public class PlayerTouchListener implements View.OnTouchListener {
    private final PlayStreamEPGActivity activity;

    public PlayerTouchListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
