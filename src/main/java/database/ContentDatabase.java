/*
 * Stores live categories and channels in SQLite and returns them as lists of JSONObject rows. It
 * also keeps one resume position per item key. Categories and channels have no unique column, so
 * each insert adds a row even when the same data was stored before; resume rows are keyed and
 * replaced. Every query opens the helper's database on demand and closes its cursor before
 * returning. rows() turns each cursor row into a JSONObject keyed by column name.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Live categories and channels, and resume positions of films and episodes. */
public class ContentDatabase extends SQLiteOpenHelper {
    /**
     * Column order here fixes which keys the getChannels rows carry; category_id is not selected,
     * so channel rows never include it.
     */
    private static final String[] CHANNEL_COLUMNS = {"name", "stream_id", "stream_icon", "epg_channel_id", "direct_source"};

    public ContentDatabase(Context context) {
        // Version 1 of content.db; onCreate builds the three tables only when that file does not
        // exist yet.
        super(context, "content.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (category_id TEXT, category_name TEXT)");
        db.execSQL("CREATE TABLE channels (name TEXT, stream_id TEXT, stream_icon TEXT, epg_channel_id TEXT,"
                + " direct_source TEXT, category_id TEXT)");
        // item_key as primary key gives one resume row per key, which saveResumePosition relies on
        // to overwrite.
        db.execSQL("CREATE TABLE resume (item_key TEXT PRIMARY KEY, group_name TEXT, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void addCategory(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("category_id", id);
        values.put("category_name", name);
        getWritableDatabase().insert("categories", null, values);
    }

    public void addChannel(String name, String streamId, String streamIcon, String epgChannelId, String directSource,
            String categoryId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("stream_id", streamId);
        values.put("stream_icon", streamIcon);
        values.put("epg_channel_id", epgChannelId);
        values.put("direct_source", directSource);
        values.put("category_id", categoryId);
        getWritableDatabase().insert("channels", null, values);
    }

    /** Rows with category_id and category_name, in insertion order. */
    public ArrayList<JSONObject> getCategories() {
        return rows(getReadableDatabase().query("categories", new String[] {"category_id", "category_name"}, null, null,
                null, null, "rowid"));
    }

    /** Channels of one category (null: all), in insertion order. */
    public ArrayList<JSONObject> getChannels(String categoryId) {
        // With a null category the selection and its arguments are both null, so every channel
        // matches; otherwise the id is bound as a ? argument instead of being spliced into the
        // SQL.
        return rows(getReadableDatabase().query("channels", CHANNEL_COLUMNS, categoryId == null ? null : "category_id = ?",
                categoryId == null ? null : new String[] {categoryId}, null, null, "rowid"));
    }

    public void saveResumePosition(String group, String key, String positionMs) {
        ContentValues values = new ContentValues();
        values.put("item_key", key);
        values.put("group_name", group);
        values.put("position", positionMs);
        // CONFLICT_REPLACE removes any row with the same item_key before inserting, so saving
        // again for one key leaves only the newest group and position. The position arrives as
        // text; the INTEGER column's affinity stores numeric text such as "95000" as the integer
        // 95000.
        getWritableDatabase().insertWithOnConflict("resume", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Milliseconds, 0 when none is stored. */
    public int getResumePosition(String key) {
        try (Cursor cursor = getReadableDatabase().query("resume", new String[] {"position"}, "item_key = ?",
                new String[] {key}, null, null, null)) {
            // Without a stored row the answer is 0, the same as a position saved at the very
            // start.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void deleteResumePosition(String key) {
        // Deleting a key that has no row changes nothing.
        getWritableDatabase().delete("resume", "item_key = ?", new String[] {key});
    }

    /** "" when the channel is unknown or has none. */
    public String getEpgChannelId(String streamId) {
        // stream_id is not unique, so when several rows share it the limit of one returns
        // whichever row the query reaches first.
        try (Cursor cursor = getReadableDatabase().query("channels", new String[] {"epg_channel_id"}, "stream_id = ?",
                new String[] {streamId}, null, null, null, "1")) {
            String id = cursor.moveToFirst() ? cursor.getString(0) : null;
            return id == null ? "" : id;
        }
    }

    /** Missing values become "" so readers can use getString. */
    private static ArrayList<JSONObject> rows(Cursor cursor) {
        ArrayList<JSONObject> rows = new ArrayList<>();
        // try-with-resources on the passed cursor closes it whether the loop ends or throws, so
        // callers hand the cursor over and must not use it afterwards.
        try (cursor) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as text, so all values in the resulting JSONObject are
                    // strings.
                    String value = cursor.getString(i);
                    row.put(cursor.getColumnName(i), value == null ? "" : value);
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            // JSONException is checked; rethrowing it unchecked keeps it out of the method
            // signature.
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
