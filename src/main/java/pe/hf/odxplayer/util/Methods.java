/*
 * Static helpers for date text, device type and the app's private SharedPreferences. Date
 * conversions go through reformat, which parses with one SimpleDateFormat pattern and prints with
 * another, and falls back to the input when parsing fails. Recent searches are kept as a JSON
 * array string under one preference key; getRecentSearches reads it and addRecentSearch rewrites
 * it.
 */
package pe.hf.odxplayer.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/** Date, device and preference helpers. Times are local unless they carry an offset. */
public final class Methods {
    private static final String RECENT_SEARCHES = "recent_searches";

    public static String getLogoIcon() {
        return "";
    }

    public static String getCurrentDateTime() {
        // Local device time in 14 digits, the same form the EPG tables store in their local
        // columns, so the two compare as text.
        return format(new Date(), "yyyyMMddHHmmss");
    }

    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    public static String getCurrentMonth() {
        // Calendar.MONTH counts from 0, so one is added to give 1 to 12, without a leading zero.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** "yyyy/MM/dd HH:mm:ss" to yyyyMMddHHmmss. */
    public static String parseEpgTime(String time) {
        return reformat(time, "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmss");
    }

    /** XMLTV "yyyyMMddHHmmss +zzzz" to local yyyyMMddHHmmss. */
    public static String convertEpgTime(String time) {
        // The Z pattern reads the numeric offset, and printing uses the device's default time
        // zone. So a programme at 180000 +0000 becomes 190000 on a device one hour ahead.
        return reformat(time, "yyyyMMddHHmmss Z", "yyyyMMddHHmmss");
    }

    /** For 14-digit times: "larger" when a is later than b, else "smaller" or "equal". */
    public static String compareTime(String a, String b) {
        int order = a.compareTo(b);
        // Text order matches time order only when both strings are all digits and of the same
        // length.
        return order > 0 ? "larger" : order < 0 ? "smaller" : "equal";
    }

    public static String formatTime12(String time) {
        // Twelve-hour clock with an AM/PM marker; a value ending in 143000 gives 02:30 PM.
        return reformat(time, "yyyyMMddHHmmss", "hh:mm a");
    }

    public static String formatTime24(Context context, String time, String pattern) {
        return reformat(time, pattern, "HH:mm");
    }

    /**
     * at must lie between 0 and range.length(), or substring throws. For example, a 24-character
     * getEpgRange result split at 12 gives its two yyyyMMddHHmm halves.
     */
    public static String[] splitRange(int at, String range) {
        return new String[] {range.substring(0, at), range.substring(at)};
    }

    public static boolean isTelevision(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not a television.
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Android boxes that do not report TV mode name themselves as boxes; Fire TV models start with "AFT". */
    public static boolean isTvBox() {
        String names = (Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT).toLowerCase(Locale.ROOT);
        // String.valueOf turns a null MODEL into "null", so startsWith cannot throw.
        return names.contains("box") || names.contains("android tv") || String.valueOf(Build.MODEL).startsWith("AFT");
    }

    public static boolean isDefaultLayout(Context context) {
        // An unset player_layout preference counts as the default layout.
        return "default".equals(prefs(context).getString("player_layout", "default"));
    }

    /** Saved search words, newest first (stored as a JSON array text). */
    public static ArrayList<String> getRecentSearches(Context context) {
        ArrayList<String> words = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(RECENT_SEARCHES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (JSONException e) {
            // an unreadable list counts as empty
        }
        return words;
    }

    /** Puts word first. */
    public static void addRecentSearch(Context context, String word) {
        ArrayList<String> words = getRecentSearches(context);
        // Index 0 keeps the list newest first. An earlier copy of the same word stays in place, so
        // a word can appear twice, and the list has no size limit.
        words.add(0, word);
        // apply writes to disk asynchronously, but the SharedPreferences instance shows the new
        // list in memory right away.
        prefs(context).edit().putString(RECENT_SEARCHES, new JSONArray(words).toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pe.hf.odxplayer", Context.MODE_PRIVATE);
    }

    private static String format(Date date, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps ASCII digits and English AM/PM.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String reformat(String time, String fromPattern, String toPattern) {
        try {
            return format(new SimpleDateFormat(fromPattern, Locale.US).parse(time.trim()), toPattern);
        } catch (ParseException | RuntimeException e) {
            // Unparseable text comes back unchanged, and null input comes back as null, because
            // trim throws and the catch returns it.
            return time;
        }
    }
}
