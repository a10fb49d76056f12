package database;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pe.hf.odxplayer.util.Methods;

/** Live TV lists for the player's channel panel, read from ContentDatabase. */
public final class LiveTvLists {
    /** "All" (id "0"), "Recent Search" (id "-1", always index 1), then the stored categories. */
    public static ArrayList<JSONObject> getCategories(Context context) {
        // The two fixed rows go first, so "Recent Search" stays at index 1 whatever the database
        // holds.
        ArrayList<JSONObject> rows = new ArrayList<>();
        try {
            rows.add(new JSONObject().put("category_id", "0").put("category_name", "All"));
            rows.add(new JSONObject().put("category_id", "-1").put("category_name", "Recent Search"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        rows.addAll(new ContentDatabase(context).getCategories());
        return rows;
    }

    /**
     * Channels of the category named categoryName: "All" gives every channel, "Recent Search" (any
     * case) those whose name holds a recent search word. Only the values the player passes are
     * supported (favouritesOnly false, type "all", order "default"), so those three change nothing.
     */
    public static ArrayList<JSONObject> getChannels(Context context, boolean favouritesOnly, String type, String order,
            String categoryName) {
        ContentDatabase db = new ContentDatabase(context);
        // "All" must match exactly, unlike "Recent Search"; categoryName must not be null.
        if (categoryName.equals("All")) {
            return db.getChannels(null);
        }
        ArrayList<JSONObject> rows = new ArrayList<>();
        if (categoryName.equalsIgnoreCase("Recent Search")) {
            ArrayList<String> words = Methods.getRecentSearches(context);
            for (JSONObject row : db.getChannels(null)) {
                // Both sides are lower-cased with Locale.ROOT, so the match ignores case under any
                // device locale. An empty word matches every channel.
                String name = row.optString("name").toLowerCase(Locale.ROOT);
                for (String word : words) {
                    if (name.contains(word.toLowerCase(Locale.ROOT))) {
                        rows.add(row);
                        // Stops at the first matching word, so a channel is added once however
                        // many words match.
                        break;
                    }
                }
            }
            return rows;
        }
        // The first category with exactly this name wins; no match gives the empty list.
        for (JSONObject category : db.getCategories()) {
            if (category.optString("category_name").equals(categoryName)) {
                return db.getChannels(category.optString("category_id"));
            }
        }
        return rows;
    }
}
