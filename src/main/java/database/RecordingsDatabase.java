/*
 * Appends recording entries to a single SQLite table, one row per addRecording call, with every
 * field kept as text.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Recordings made by the VLC player. */
public class RecordingsDatabase extends SQLiteOpenHelper {
    public RecordingsDatabase(Context context) {
        super(context, "recordings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique column, so two recordings with the same path are stored as
        // separate rows.
        db.execSQL("CREATE TABLE recordings (path TEXT, name TEXT, url TEXT, status TEXT, size TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * size and date are stored exactly as the caller formats them; the table does no parsing, so
     * any SQL ordering on them would be text order.
     */
    public void addRecording(String path, String name, String url, String status, String size, String date) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", name);
        values.put("url", url);
        values.put("status", status);
        values.put("size", size);
        values.put("date", date);
        getWritableDatabase().insert("recordings", null, values);
    }
}
