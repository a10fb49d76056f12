package guide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import epg.Programme;

import java.util.ArrayList;

import pe.hf.odxplayer.util.Methods;

/**
 * XMLTV programmes per channel. Beside the XMLTV times each row keeps its start and stop as local
 * yyyyMMddHHmmss, which sort and compare as text.
 */
public class EpgDatabase extends SQLiteOpenHelper {
    public EpgDatabase(Context context) {
        super(context, "epg.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE programmes (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT,"
                + " start_local TEXT, stop_local TEXT)");
        // This index serves the per-channel lookups and their ordering by start_local.
        db.execSQL("CREATE INDEX programmes_channel ON programmes (channel_id, start_local)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void addProgramme(String channelId, Programme programme) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("start", programme.start);
        values.put("stop", programme.stop);
        values.put("title", programme.title);
        values.put("description", programme.description);
        // convertEpgTime returns its input unchanged when it cannot parse it. Such a value then
        // compares as text with the rest.
        values.put("start_local", Methods.convertEpgTime(programme.start));
        values.put("stop_local", Methods.convertEpgTime(programme.stop));
        getWritableDatabase().insert("programmes", null, values);
    }

    /** Now and the channel's last stop, each local yyyyMMddHHmm, joined; "" when nothing ends after now. */
    public String getEpgRange(String channelId) {
        // Local yyyyMMddHHmmss, the same form as stop_local, so the text comparison orders by
        // time.
        String now = Methods.getCurrentDateTime();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT MAX(stop_local) FROM programmes WHERE channel_id = ? AND stop_local > ?",
                new String[] {channelId, now})) {
            // MAX over no rows still yields one row holding NULL, so a null last means nothing
            // ends after now.
            String last = cursor.moveToFirst() ? cursor.getString(0) : null;
            // Both parts are cut to 12 characters, giving 24 in all; Methods.splitRange(12, range)
            // parts them again.
            return last == null ? "" : now.substring(0, 12) + last.substring(0, 12);
        }
    }

    /** Programmes overlapping the window (local times, minutes or seconds), by start. */
    public ArrayList<Programme> getProgrammes(String from, String to, String channelId) {
        ArrayList<Programme> programmes = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("programmes", new String[] {"start", "stop", "title", "description"},
                "channel_id = ? AND stop_local > ? AND start_local < ?",
                new String[] {channelId, seconds(from), seconds(to)}, null, null, "start_local")) {
            while (cursor.moveToNext()) {
                programmes.add(new Programme(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        }
        return programmes;
    }

    /** yyyyMMddHHmm to yyyyMMddHHmm00, so it compares with the stored times. */
    private static String seconds(String time) {
        // A 12-character time gets "00" appended; any other length is passed as it is.
        return time.length() == 12 ? time + "00" : time;
    }
}
