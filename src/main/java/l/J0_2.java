package l;

import android.view.MotionEvent;
import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** Hands touches on the player to the activity's gesture detector. */
public class J0_2 implements View.OnTouchListener {
    private final PlayStreamEPGActivity activity;

    /** id: the caller's listener id; this listener has one behaviour. */
    public J0_2(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
