/*
 * Keeps one row per profile name in SQLite, with the server URL, user name and password exactly as
 * passed in, and returns them as a Profile. addProfile replaces any existing row of the same name.
 * getProfile returns null when the name has no row.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import profile.Profile;

/** Panel logins by profile name, values in stored form. */
public class ProfileDatabase extends SQLiteOpenHelper {
    public ProfileDatabase(Context context) {
        // Version 1 of profiles.db; onCreate runs only when that file is first created.
        super(context, "profiles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles (name TEXT PRIMARY KEY, server_url TEXT, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void addProfile(String name, String serverUrl, String username, String password) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("server_url", serverUrl);
        values.put("username", username);
        values.put("password", password);
        // Because name is the primary key, CONFLICT_REPLACE overwrites the whole row, so a second
        // add for the same name drops all of its earlier values.
        getWritableDatabase().insertWithOnConflict("profiles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Profile getProfile(String name) {
        try (Cursor cursor = getReadableDatabase().query("profiles", new String[] {"server_url", "username", "password"},
                "name = ?", new String[] {name}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Profile profile = new Profile();
            // Column indexes follow the projection order: 0 is server_url, 1 is username and 2 is
            // password. The values are returned without any decoding here.
            profile.serverUrl = cursor.getString(0);
            profile.username = cursor.getString(1);
            profile.password = cursor.getString(2);
            return profile;
        }
    }
}
