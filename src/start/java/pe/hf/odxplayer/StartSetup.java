/*
 * Prepares everything the player activity reads at start: a PanelServer on the sample data
 * directory with a fresh temp guide file, a stored profile and settings, three channels in two
 * categories with their guide, and the same programmes as XMLTV in the guide file. The constructor
 * must run first, since intent reads base and overwrites the category setting stored here.
 * Programme times are built around the current hour, so which programme has ended or is on now
 * follows the clock at construction.
 */
package pe.hf.odxplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import database.ContentDatabase;
import database.ProfileDatabase;

import epg.Programme;

import guide.EpgDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import panel.PanelServer;

import pe.hf.odxplayer.util.AppSettings;
import pe.hf.odxplayer.util.Config;

/**
 * Does what the app's other screens and its server would before the player opens: starts the panel
 * stand-in with the sample data in stubs/panel/data, writes a guide around the current time, stores
 * a profile, the settings and the live categories, channels and guide, and builds the intent a
 * category screen sends.
 */
public final class StartSetup {
    /**
     * Each row holds the stream id, name, guide channel id and category id; the category ids match
     * the two categories added below.
     */
    public static final String[][] CHANNELS = {
            {"101", "Demo News", "news.demo", "1"},
            {"102", "World News", "world.demo", "1"},
            {"103", "Demo Sports", "sports.demo", "2"}};
    public static final String USER_AGENT = "DemoPlayer/1.0";
    public final PanelServer server;
    public final String base;
    public final SharedPreferences prefs;

    public StartSetup(Context context, int port) throws IOException {
        File guide = Files.createTempFile("guide", ".xml").toFile();
        guide.deleteOnExit();
        server = new PanelServer(new File("stubs/panel/data"), guide, port);
        server.start();
        // Read from the server after start, so a requested port of 0 still yields the port it
        // reports.
        base = "http://127.0.0.1:" + server.getPort();
        String server64 = encode(base);
        // The profile stores the server address, username and password Base64-encoded, while the
        // settings below hold username and password as plain text.
        new ProfileDatabase(context).addProfile("Default (XC)", server64, encode("demo"), encode("demo"));
        AppSettings settings = AppSettings.getInstance();
        String[][] values = {{"ORT_PROFILE", "Default (XC)"}, {"ORT_PROFILE_ID", "1"},
                {"ORT_PROFILE_SERVER", server64}, {"ORT_PROFILE_USERNAME", "demo"},
                {"ORT_PROFILE_PASSWORD", "demo"}, {"ORT_WHICH_PLAYER", "EXO"}, {"ORT_WHICH_PANEL", "xtreamcodes"},
                {"ORT_LIVE_TV_EPG_MODE", "yes"}, {"ORT_TIME_FORMAT", "24"}, {"ORT_PROCESS_STATUS", "0"},
                {"ORT_SERIES_PORTAL", "no"}, {"ORT_CAT_NAME", "News"}, {"ORT_WHICH_CAT", "TV"}};
        for (String[] value : values) {
            settings.putString(value[0], value[1]);
        }
        settings.putBoolean("ORT_isLoadLastLiveTVChannel", false);
        Config.adsEnabled = false;
        prefs = context.getSharedPreferences("pe.hf.odxplayer", Context.MODE_PRIVATE);
        // commit writes synchronously, so these values are in place before the activity reads
        // them.
        prefs.edit().putString("streamFormat", "m3u8").putString("agent", USER_AGENT)
                .putString("token", encode("demo-token")).commit();
        ContentDatabase content = new ContentDatabase(context);
        content.addCategory("1", "News");
        content.addCategory("2", "Sports");
        EpgDatabase epg = new EpgDatabase(context);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        // The base is the start of the current hour minus one: at 14:37 it becomes 13:00, giving
        // 13 to 14 (ended), 14 to 15 (on now) and hourly slots up to 18:00.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.add(Calendar.HOUR_OF_DAY, -1);
        for (String[] channel : CHANNELS) {
            // The direct source is empty for every sample channel; the guide channel id ties each
            // channel to its programmes in the database and the XML.
            content.addChannel(channel[1], channel[0], "", channel[2], "", channel[3]);
            xml.append("<channel id=\"").append(channel[2]).append("\"><display-name>").append(channel[1])
                    .append("</display-name></channel>\n");
            // One programme that has ended, the one on now, then three to come.
            for (int i = 0; i < 5; i++) {
                long start = hour.getTimeInMillis() + i * 3600000L;
                Programme programme = new Programme(xmltv.format(start), xmltv.format(start + 3600000L),
                        title(channel[1], i), "About " + title(channel[1], i) + ".");
                epg.addProgramme(channel[2], programme);
                xml.append("<programme start=\"").append(programme.start).append("\" stop=\"")
                        .append(programme.stop).append("\" channel=\"").append(channel[2]).append("\"><title>")
                        .append(programme.title).append("</title><desc>").append(programme.description)
                        .append("</desc></programme>\n");
            }
        }
        // The guide file is filled only here, after all channels; until then it is the empty temp
        // file the server was given.
        Files.write(guide.toPath(), xml.append("</tv>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Programme i of a channel: 0 ended, 1 on now, 2 next. */
    public static String title(String channel, int i) {
        // Only indexes 0 to 4 exist; any other index throws ArrayIndexOutOfBoundsException.
        return channel + " " + new String[] {"Early", "Now", "Next", "Later", "Night"}[i];
    }

    static String encode(String text) {
        // NO_WRAP keeps the result on one line, without the line breaks that default Base64 output
        // inserts.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The intent a category screen sends for mode live, vod or series (series also fills SeriesActivity). */
    public Intent intent(Context context, String mode) throws JSONException {
        Intent intent = new Intent(context, PlayStreamEPGActivity.class).putExtra("position", "0");
        // Only live and vod are matched exactly; any other mode falls through to series, and a
        // null mode throws.
        if (mode.equals("live")) {
            AppSettings.getInstance().putString("ORT_WHICH_CAT", "TV");
            return intent.putExtra("name", CHANNELS[0][1]).putExtra("stream_id", "101")
                    .putExtra("streamurl", base + "/live/demo/demo/101.m3u8");
        }
        // Extras sent for vod and series but not for live.
        intent.putExtra("isTrailer", "no").putExtra("movie_poster_from_list", "");
        if (mode.equals("vod")) {
            AppSettings.getInstance().putString("ORT_WHICH_CAT", "VOD");
            return intent.putExtra("name", "Demo Film").putExtra("stream_id", "201")
                    .putExtra("streamurl", base + "/movie/demo/demo/201.m3u8")
                    .putExtra("program_desc", "A short demo film.");
        }
        AppSettings.getInstance().putString("ORT_WHICH_CAT", "SERIES");
        // Two episodes, ids 301 and 302 in season 1, replace any list an earlier call left in the
        // static field; the intent then opens the first.
        SeriesActivity.seriesId = "30";
        SeriesActivity.episodes = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            SeriesActivity.episodes.put(new JSONObject().put("id", String.valueOf(300 + i))
                    .put("title", "Demo Series E" + i).put("container_extension", "m3u8")
                    .put("direct_source", "").put("season", "1").put("episode_num", String.valueOf(i)));
        }
        return intent.putExtra("name", "Demo Series E1").putExtra("stream_id", "301")
                .putExtra("streamurl", base + "/series/demo/demo/301.m3u8")
                .putExtra("program_desc", "Season: 1 Episode: 1");
    }
}
