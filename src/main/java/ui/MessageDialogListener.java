package ui;

import android.app.Dialog;
import android.view.View;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** OK button of a server message: closes it; the action "exit" also closes the screen. */
public final class MessageDialogListener implements View.OnClickListener {
    private final PlayStreamEPGActivity activity;
    private final Dialog dialog;
    private final String action;

    public MessageDialogListener(PlayStreamEPGActivity activity, Dialog dialog, String action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes in every case, before the screen may finish.
        dialog.dismiss();
        // A null action only closes the dialog.
        if ("exit".equals(action)) {
            activity.finish();
        }
    }
}
