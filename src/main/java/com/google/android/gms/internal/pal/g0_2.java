package com.google.android.gms.internal.pal;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import com.google.android.gms.internal.ads.JE;

import database.ProfileDatabase;

import profile.Profile;

/** Shorthands over the settings store (JE) used by the player screen. */
public final class g0_2 {
    public static boolean E(String key, String def, String value) {
        return JE.o().c(key, def).equals(value);
    }

    public static String t(String key, String def) {
        return JE.o().c(key, def);
    }

    public static void B(String key, String def, StringBuilder builder, String separator) {
        builder.append(JE.o().c(key, def)).append(separator);
    }

    public static String r(SharedPreferences prefs, String key, String def, StringBuilder builder) {
        return builder.append(prefs.getString(key, def)).toString();
    }

    /** The profile whose name the setting holds, or null. */
    public static Profile n(String key, String def, ProfileDatabase profiles) {
        return profiles.getProfile(JE.o().c(key, def));
    }

    public static View o(Window window, Drawable background, AlertDialog dialog, View view, int id) {
        window.setBackgroundDrawable(background);
        dialog.setView(view);
        return view.findViewById(id);
    }
}
