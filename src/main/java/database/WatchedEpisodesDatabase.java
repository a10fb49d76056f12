/*
 * Records which item keys have been marked watched, kept as a set of unique keys in one SQLite
 * table.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Keys (profileId-streamId) of episodes watched to the end. */
public class WatchedEpisodesDatabase extends SQLiteOpenHelper {
    public WatchedEpisodesDatabase(Context context) {
        super(context, "watched_episodes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE watched (item_key TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void markWatched(String key) {
        ContentValues values = new ContentValues();
        values.put("item_key", key);
        // CONFLICT_IGNORE makes a repeat mark a no-op: the primary key keeps one row per key and
        // no error is raised.
        getWritableDatabase().insertWithOnConflict("watched", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
