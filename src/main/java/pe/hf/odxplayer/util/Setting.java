package pe.hf.odxplayer.util;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import database.ProfileDatabase;

import profile.Profile;

/** Shorthands the player screen repeats, most of them reads of the settings store (AppSettings). */
public final class Setting {
    /** Whether the setting (def when unset) is value. */
    public static boolean equals(String key, String def, String value) {
        // def stands in for an unset key, so equals(key, "12", "12") is true when nothing is
        // stored.
        return AppSettings.getInstance().getString(key, def).equals(value);
    }

    public static String get(String key, String def) {
        return AppSettings.getInstance().getString(key, def);
    }

    public static void append(String key, String def, StringBuilder builder, String separator) {
        // The separator follows every value, the last one too.
        builder.append(AppSettings.getInstance().getString(key, def)).append(separator);
    }

    public static String appendPreference(SharedPreferences prefs, String key, String def, StringBuilder builder) {
        // Returns the builder's whole text, not just the appended value.
        return builder.append(prefs.getString(key, def)).toString();
    }

    /** The profile whose name the setting holds, or null. */
    public static Profile findProfile(String key, String def, ProfileDatabase profiles) {
        // Null when no profile has the stored name (or def).
        return profiles.getProfile(AppSettings.getInstance().getString(key, def));
    }

    /** Sets the dialog's background and view, and returns the view's child with that id. */
    public static View setDialogView(Window window, Drawable background, AlertDialog dialog, View view, int id) {
        // The id is looked up in view only, so a child elsewhere gives null.
        window.setBackgroundDrawable(background);
        dialog.setView(view);
        return view.findViewById(id);
    }
}
