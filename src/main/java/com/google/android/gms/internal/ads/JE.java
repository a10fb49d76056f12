package com.google.android.gms.internal.ads;

import java.util.HashMap;

/** The app's in-memory settings store (the ORT_* keys). */
public final class JE {
    private static final JE INSTANCE = new JE();
    private final HashMap<String, Object> values = new HashMap<>();

    public static JE o() {
        return INSTANCE;
    }

    public synchronized String c(String key, String def) {
        Object value = values.get(key);
        return value == null ? def : value.toString();
    }

    public synchronized boolean a(String key, boolean def) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** 0 when missing or not a number. */
    public synchronized int b(String key) {
        try {
            return Integer.parseInt(c(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void g(String key, String value) {
        values.put(key, value);
    }

    public synchronized void e(String key, boolean value) {
        values.put(key, value);
    }
}
