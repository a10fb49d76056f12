/*
 * Turns a click on a guide row into the player's info dialog text: title, time span, a blank line,
 * then the description.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/** A guide row opens its info dialog. */
public final class EpgItemClickListener implements AdapterView.OnItemClickListener {
    private final PlayStreamEPGActivity activity;

    public EpgItemClickListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The row comes from the adapter's getItem, so it is the same HashMap that EpgAdapter
        // drew.
        HashMap row = (HashMap) parent.getItemAtPosition(position);
        activity.showInfoDialog(row.get("title") + "\n" + EpgAdapter.timeSpan(activity, row) + "\n\n"
                + row.get("description"));
    }
}
