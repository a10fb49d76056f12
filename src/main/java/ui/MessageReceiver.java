/*
 * Stores each broadcast's message text on the player screen and shows it in a dialog whose OK
 * button follows the broadcast's action extra.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** Receives server messages for the player and shows them. */
public class MessageReceiver extends BroadcastReceiver {
    private final PlayStreamEPGActivity activity;

    public MessageReceiver(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The text is stored first, because showMessageDialog is passed only the action and not
        // the text.
        activity.messageText = intent.getStringExtra("message");
        PlayStreamEPGActivity.showMessageDialog(activity, intent.getStringExtra("action"));
    }
}
