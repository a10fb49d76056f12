/*
 * One Runnable class covers each delayed job on the player screen, and the id picks the job. Two
 * jobs repost themselves: progress every second while it is still the activity's progressTask, and
 * the announcement check after announcementInterval minutes. loadGuide is shared with
 * LoadChannelsTask to pick where a channel's guide comes from.
 */
package ui;

import android.text.format.DateUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import pe.hf.odxplayer.PlayStreamEPGActivity;
import pe.hf.odxplayer.encryption.Encrypt;
import pe.hf.odxplayer.util.AppSettings;
import pe.hf.odxplayer.util.Config;
import pe.hf.odxplayer.util.Setting;

/**
 * The screen's timers: 0 progress, 1 hide controls, 2 hide volume, 3 restore the playing channel's
 * local guide, 4 ezserver guide, 5 announcement check, 6 controls idle, 7 hide the announcement,
 * 8 play the channel chosen in the list.
 */
public final class PlayerTask implements Runnable {
    private final PlayStreamEPGActivity activity;
    private final int id;
    /**
     * Kept per instance, so one progress task offers the next episode at most once.
     */
    private boolean nextEpisodeOffered;

    public PlayerTask(PlayStreamEPGActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                progress();
                break;
            case 1:
                activity.controlsOverlay.setVisibility(View.GONE);
                activity.channelInfoLayout.setVisibility(View.GONE);
                activity.controlsVisible = false;
                break;
            case 2:
                activity.volumeLayout.setVisibility(View.GONE);
                activity.vodVolumeLayout.setVisibility(View.GONE);
                break;
            case 3:
                activity.loadEpg(activity.contentDb.getEpgChannelId(activity.streamId), "no");
                break;
            case 4:
                activity.loadEzServerEpg();
                break;
            case 5:
                activity.showAnnouncement();
                // Reposts itself so the check repeats; an interval of "5" gives 5 × 60000 = 300000
                // ms.
                activity.announcementCheckHandler.postDelayed(this,
                        Integer.parseInt(activity.announcementInterval) * 60000L);
                break;
            case 6:
                activity.controlsIdle = true;
                break;
            case 7:
                activity.announcementLayout.setAlpha(0.0F);
                break;
            case 8:
                playChosenChannel();
                break;
            default:
                break;
        }
    }

    /** Seek bar and times every second; the midroll once past its interval; a series offers the next episode in its last 30 s. */
    private void progress() {
        // A replaced progress task stops here without reposting, so only the current one keeps
        // ticking.
        if (activity.progressTask != this) {
            return;
        }
        // Both stay 0 when the chosen engine has no player, which leaves the bar and times at
        // zero.
        long position = 0;
        long duration = 0;
        boolean exo = Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO");
        if (exo && activity.exoPlayer != null) {
            position = activity.exoPlayer.getCurrentPosition();
            duration = activity.exoPlayer.getDuration();
        } else if (!exo && activity.vlcPlayer != null) {
            position = activity.vlcPlayer.getTime();
            duration = activity.vlcPlayer.getLength();
        }
        // Seconds, the same unit PlayerSeekBarListener multiplies back to milliseconds.
        activity.seekBar.setMax((int) (duration / 1000L));
        activity.seekBar.setProgress((int) (position / 1000L));
        activity.positionText.setText(DateUtils.formatElapsedTime(position / 1000L));
        activity.durationText.setText(DateUtils.formatElapsedTime(duration / 1000L));
        boolean series = Setting.equals("ORT_WHICH_CAT", "TV", "SERIES");
        // The interval is in minutes: 20 fires once position reaches 1200000 ms, and midrollPlayed
        // stops it repeating.
        int midroll = series ? activity.seriesMidrollInterval : activity.vodMidrollInterval;
        if (!activity.adPlaying && Config.adsEnabled && !activity.midrollPlayed && position >= midroll * 60000L) {
            activity.midrollPlayed = true;
            if (exo) {
                activity.pauseExoPlayer();
                activity.playAd(false, false);
            } else {
                activity.startVlcAd(false);
            }
        } else if (series && !nextEpisodeOffered && duration > 0 && duration - position <= 30000L) {
            nextEpisodeOffered = true;
            activity.nextEpisodeVisible = true;
            activity.nextEpisodePanel.setVisibility(View.VISIBLE);
            activity.nextEpisodeButton.requestFocus();
        }
        // Reposted on every tick that passes the check above, including one that starts an ad.
        activity.progressHandler.postDelayed(this, 1000L);
    }

    /** The list's choice plays once the debounce ran out, URL and guide as in nextChannel. */
    private void playChosenChannel() {
        try {
            // channelPosition indexes the filtered list that the last LoadChannelsTask stored.
            JSONObject row = activity.channels.getJSONObject(activity.channelPosition);
            // Choosing the channel already playing does nothing, so it is not reopened.
            if (row.getString("stream_id").equals(activity.streamId)) {
                return;
            }
            activity.channelName = row.getString("name");
            activity.streamIcon = row.getString("stream_icon");
            activity.streamId = row.getString("stream_id");
            // With an empty direct_source the URL is built from the profile: server, /live/, user
            // name, password, then the stream id with the saved streamFormat as its extension. For
            // example, stream 42 with format ts ends in /42.ts.
            if (row.getString("direct_source").equals("")) {
                activity.streamUrl = Encrypt.decrypt(AppSettings.getInstance().getString("ORT_PROFILE_SERVER", ""))
                        + "/live/"
                        + Setting.get("ORT_PROFILE_USERNAME", "") + "/" + Setting.get("ORT_PROFILE_PASSWORD", "") + "/"
                        + activity.streamId + "." + activity.prefs.getString("streamFormat", null);
            } else {
                activity.streamUrl = row.getString("direct_source");
            }
        } catch (JSONException e) {
            // A row missing a key ends the choice before playback, and fields set before that key
            // keep their new values.
            return;
        }
        ExoPlayerListener.play(activity, !Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO"));
        activity.epgChannelName.setText(activity.channelName);
        activity.titleText.setText(activity.channelName);
        activity.currentCategoryName = activity.categoryNames[activity.categoryIndex];
        loadGuide(activity, activity.channelName, activity.streamId, "no");
    }

    /**
     * A channel's guide by panel: the local database for xtreamcodes and otr, the server for
     * ezserver. silent "yes" leaves the header on the playing channel.
     */
    static void loadGuide(PlayStreamEPGActivity activity, String name, String streamId, String silent) {
        // ezserver loads by channel name through epgChannelKey. The local database is used for
        // xtreamcodes or otr only when ORT_PROCESS_STATUS is 0; otherwise no guide is loaded.
        if (Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "ezserver")) {
            activity.epgChannelKey = name;
            activity.loadEzServerEpg();
        } else if ((Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "xtreamcodes")
                || Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "otr"))
                && AppSettings.getInstance().getInt("ORT_PROCESS_STATUS") == 0) {
            activity.loadEpg(activity.contentDb.getEpgChannelId(streamId), silent);
        }
    }
}
