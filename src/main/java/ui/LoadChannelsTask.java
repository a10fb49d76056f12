package ui;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import database.LiveTvLists;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.hf.odxplayer.PlayStreamEPGActivity;

/**
 * Loads the channels of categoryNames[categoryIndex] (only names holding filter, any case, when it is
 * set) into the channel list. The first load selects the playing channel and shows its guide; later
 * loads show the first channel's guide, and the playing channel's comes back by timer. Only the
 * user's choice (a click, or D-pad up or down in the list) plays a channel, not a selection the
 * screen makes.
 */
public final class LoadChannelsTask extends AsyncTask<Void, Void, ArrayList<JSONObject>>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnKeyListener {
    private final PlayStreamEPGActivity activity;
    private final String filter;
    private final String categoryName;
    /** Set by D-pad up or down in the list: the selection that follows is the user's. */
    private boolean keyed;

    public LoadChannelsTask(PlayStreamEPGActivity activity, String filter) {
        this.activity = activity;
        this.filter = filter;
        // Read at construction, so a later change of categoryIndex does not change what this task
        // loads or shows.
        this.categoryName = activity.categoryNames[activity.categoryIndex];
    }

    @Override
    protected ArrayList<JSONObject> doInBackground(Void... params) {
        ArrayList<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : LiveTvLists.getChannels(activity, false, "all", "default", categoryName)) {
            // A null filter keeps every row, and an empty one matches every name too. Locale.ROOT
            // keeps the case folding independent of the device language.
            if (filter == null || row.optString("name").toLowerCase(Locale.ROOT)
                    .contains(filter.toLowerCase(Locale.ROOT))) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    protected void onPostExecute(ArrayList<JSONObject> rows) {
        // Both lists are replaced, not appended to, so a position in channelItems is the same
        // index in channels, which playChosenChannel reads.
        activity.channels = new JSONArray(rows);
        activity.channelItems = new ArrayList<>();
        for (JSONObject row : rows) {
            activity.channelItems.add(row.optString("name"));
        }
        activity.categoryText.setText(categoryName.toUpperCase());
        activity.channelList.setAdapter(
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, activity.channelItems));
        activity.channelList.setOnItemClickListener(this);
        activity.channelList.setOnItemSelectedListener(this);
        activity.channelList.setOnKeyListener(this);
        if (activity.firstLoad) {
            activity.firstLoad = false;
            activity.channelList.setSelection(activity.channelPosition);
            // "no" moves the header to the playing channel; the later loads pass "yes" so the
            // header stays put while the first channel's guide shows.
            PlayerTask.loadGuide(activity, activity.channelName, activity.streamId, "no");
        } else if (rows.size() > 0) {
            PlayerTask.loadGuide(activity, rows.get(0).optString("name"), rows.get(0).optString("stream_id"), "yes");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        choose(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Cleared on use, so the next selection the screen makes itself does not play anything.
        if (keyed) {
            keyed = false;
            choose(position);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Any other key clears the flag. Returning false leaves the key to the list, so it still
        // moves the selection.
        keyed = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private void choose(int position) {
        activity.channelPosition = position;
        // Only channelPosition changes now; the channel plays when the scheduled task reads it, so
        // repeated choices just overwrite the position.
        PlayStreamEPGActivity.scheduleChannelLoad(activity);
    }
}
