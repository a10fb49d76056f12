/*
 * Adapts a list of guide rows to two-line list items. Each row is a HashMap with title, start and
 * end keys, and EpgItemClickListener also reads description. timeSpan formats start and end for
 * both the list and the info dialog. Only 14-digit values are reformatted, following the
 * ORT_TIME_FORMAT setting.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.util.Methods;
import pe.hf.odxplayer.util.Setting;

/** Guide rows: title, then start - end (14-digit times in the ORT_TIME_FORMAT clock, others as they come). */
public final class EpgAdapter extends BaseAdapter {
    private final PlayStreamEPGActivity activity;
    /**
     * A raw list of HashMap rows; getView and timeSpan's callers cast each element, so any other
     * element type fails at runtime.
     */
    private final ArrayList rows;

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList rows) {
        this.activity = activity;
        this.rows = rows;
    }

    /** The row's time span as shown in the list and the info dialog. */
    public static String timeSpan(PlayStreamEPGActivity activity, HashMap row) {
        String start = time(activity, (String) row.get("start"));
        String end = time(activity, (String) row.get("end"));
        // A missing or empty end shows the start alone, without a dash.
        return end.isEmpty() ? start : start + " - " + end;
    }

    private static String time(PlayStreamEPGActivity activity, String value) {
        // Anything but exactly fourteen digits, such as an already formatted time, passes through
        // untouched, and null becomes "".
        if (value == null || !value.matches("\\d{14}")) {
            return value == null ? "" : value;
        }
        // Only the setting value "24" selects HH:mm; unset (default "12") or any other value gives
        // the 12-hour form. So a value ending in 143000 shows 14:30 or 02:30 PM.
        return Setting.equals("ORT_TIME_FORMAT", "12", "24") ? Methods.formatTime24(activity, value, "yyyyMMddHHmmss")
                : Methods.formatTime12(value);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id no longer matches the same row once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, since both of their text views are overwritten
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        HashMap row = (HashMap) rows.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText((String) row.get("title"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(timeSpan(activity, row));
        return view;
    }
}
