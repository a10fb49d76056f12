package f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** Receives server messages for the player and shows them. */
public class G_2 extends BroadcastReceiver {
    private final PlayStreamEPGActivity activity;

    /** id: the caller's receiver id; this receiver has one behaviour. */
    public G_2(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.messageText = intent.getStringExtra("message");
        PlayStreamEPGActivity.showMessageDialog(activity, intent.getStringExtra("action"));
    }
}
