package ui;

import android.app.Dialog;
import android.view.View;

/** OK button of the info dialog: closes it. */
public final class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the same dialog whichever view was clicked.
        dialog.dismiss();
    }
}
