/*
 * Holds settings in one process-wide map reached through getInstance, and nothing is persisted.
 * Each accessor synchronizes on that single instance, so threads see each other's writes.
 */
package pe.hf.odxplayer.util;

import java.util.HashMap;

/** The app's in-memory settings store (the ORT_* keys). */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private final HashMap<String, Object> values = new HashMap<>();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key, String def) {
        Object value = values.get(key);
        // Any stored value is read through toString, so a Boolean stored with putBoolean reads as
        // "true" or "false".
        return value == null ? def : value.toString();
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        // Only a stored Boolean counts; a string "true" stored with putString returns def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** 0 when missing or not a number. */
    public synchronized int getInt(String key) {
        try {
            // The text is trimmed before parsing, so " 42 " gives 42, and a missing key parses the
            // "0" default.
            return Integer.parseInt(getString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
