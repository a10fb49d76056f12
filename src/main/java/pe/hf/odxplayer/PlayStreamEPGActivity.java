package pe.hf.odxplayer;

import O2.A_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.ima.ImaUtil;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import database.ContentDatabase;
import database.LiveTvLists;
import database.ProfileDatabase;
import database.RecordingsDatabase;
import database.WatchedEpisodesDatabase;

import epg.Programme;
import epg.StartTimeComparator;

import guide.EpgDatabase;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import network.GetRequest;
import network.HttpDataSources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

import pe.hf.odxplayer.encryption.Encrypt;
import pe.hf.odxplayer.util.AppSettings;
import pe.hf.odxplayer.util.Config;
import pe.hf.odxplayer.util.Methods;
import pe.hf.odxplayer.util.ResponseListener;
import pe.hf.odxplayer.util.Setting;

import profile.Profile;

import ui.CutoutHelper;
import ui.DelayedPlayerAction;
import ui.DismissDialogListener;
import ui.EpgAdapter;
import ui.EpgItemClickListener;
import ui.ExoPlayerListener;
import ui.LoadChannelsTask;
import ui.MessageDialogListener;
import ui.MessageReceiver;
import ui.OptionsButtonListener;
import ui.PanelAnimationListener;
import ui.PlayerClickListener;
import ui.PlayerEventListener;
import ui.PlayerFocusListener;
import ui.PlayerGestureListener;
import ui.PlayerSeekBarListener;
import ui.PlayerTask;
import ui.PlayerTouchListener;
import ui.ResumeDialogListener;
import ui.SubtitleButtonListener;
import ui.SystemBarsHelper;

/**
 * Implementing ResponseListener lets GetRequest deliver replies to onResponse and onError; the A_2
 * contract is met by the empty a().
 */
public class PlayStreamEPGActivity extends Activity implements ResponseListener, A_2 {
    /**
     * Assigned once in the static block below, so it is the same for every instance.
     */
    public static final String THEME;
    public static final String logoIcon;
    public SharedPreferences prefs;
    public StyledPlayerView playerView;
    public ImaAdsLoader adsLoader;
    public SharedPreferences.Editor editor;
    public ExoPlayer exoPlayer;
    public EpgAdapter epgAdapter;
    public ImageView rewindIndicator;
    public String channelName;
    public DataSource.Factory dataSourceFactory;
    public TextView epgChannelName;
    public ImageView forwardIndicator;
    public DefaultTrackSelector trackSelector;
    public TextView epgProgramTitle;
    public String streamUrl;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public TextView epgProgramTime;
    /**
     * String flag, not a boolean: "1" while the channel panel and guide are showing and "0" in
     * full screen. It decides whether left and right keys change category or adjust volume and
     * seek, and channel zapping only runs while it is "0".
     */
    public String epgVisible;
    public DefaultRenderersFactory renderersFactory;
    public String streamId;
    public DefaultTrackSelector.Parameters trackSelectorParameters;
    public String announcementInterval;
    public StyledPlayerView adPlayerView;
    public String announcementDuration;
    public ExoPlayer adPlayer;
    public ImageButton optionsButton;
    public String messageText;
    public FrameLayout adContainer;
    public SurfaceView vlcSurface;
    /**
     * Channel rows for the current category, turned into a JSONArray in onCreate; channelPosition
     * indexes into it and nextChannel and previousChannel stay within its bounds.
     */
    public JSONArray channels;
    public ImageButton playPauseButton;
    public JSONArray categories;
    public ImageButton rewindButton;
    public Handler subtitleHandler;
    public ListView channelList;
    public ImageButton forwardButton;
    public ListView epgListView;
    public ImageButton epgButton;
    /**
     * Filled in parallel with categoryNames from the same categories array, so index i of both
     * arrays describes the same category.
     */
    public String[] categoryIds;
    public ImageButton subtitleButton;
    public String[] categoryNames;
    public ImageButton settingsButton;
    public FrameLayout channelPanel;
    public ImageButton videoTrackButton;
    public FrameLayout epgInfoPanel;
    public ImageButton audioTrackButton;
    public FrameLayout epgPanel;
    public ImageButton recordButton;
    public String currentDate;
    public FrameLayout vodControls;
    public FrameLayout controlsOverlay;
    public FrameLayout touchLayer;
    public TextView durationText;
    /**
     * Display density from the resources, used to turn dp margins into pixels, e.g. 2 dp becomes 4
     * px at density 2.
     */
    public float density;
    public TextView positionText;
    public ProgressBar loadingProgress;
    public TextView titleText;
    public ImageView channelLogo;
    public TextView programInfoText;
    public Button nextEpisodeButton;
    public TextView announcementText;
    public TextView programDescText;
    public FrameLayout nextEpisodePanel;
    public TextView categoryText;
    public TextView epgHint;
    public TextView seekHintText;
    public SeekBar seekBar;
    public FrameLayout announcementLayout;
    public FrameLayout volumeLayout;
    public Handler progressHandler;
    public FrameLayout vodVolumeLayout;
    public Handler controlsHideHandler;
    public FrameLayout channelInfoLayout;
    public Handler volumeHideHandler;
    public FrameLayout playerContainer;
    public PlayerTask progressTask;
    public ContentDatabase contentDb;
    public Runnable controlsHideTask;
    public ImageView posterImage;
    public WatchedEpisodesDatabase watchedDb;
    public PlayerTask volumeHideTask;
    public String streamIcon;
    public RecordingsDatabase recordingsDb;
    public Handler epgHandler;
    public Profile profile;
    public PlayerTask epgTask;
    public ArrayList recentSearches;
    /**
     * Index of the playing channel in channels; onCreate sets it from the "position" extra and
     * zapping moves it by one.
     */
    public int channelPosition;
    public String programDesc;
    public GestureDetector gestureDetector;
    /**
     * Last volume read from the engine, on ExoPlayer's 0..1 scale or VLC's 0..100 scale depending
     * on which engine the key handler is driving.
     */
    public float volume;
    public Handler announcementHandler;
    public Handler idleHandler;
    public Handler channelSwitchHandler;
    public ArrayList programItems;
    public Handler announcementCheckHandler;
    public ArrayList epgEntries;
    public PlayerTask announcementTask;
    public PlayerTask idleTask;
    public PlayerTask channelSwitchTask;
    public PlayerTask announcementCheckTask;
    public int screenHeight;
    public int screenWidth;
    public SeekBar volumeSeekBar;
    public SeekBar vodVolumeSeekBar;
    /**
     * Self reference used as the Context for dialogs, Glide, preferences and databases.
     */
    public final PlayStreamEPGActivity activity = this;
    /**
     * Channel name sent as ch_name in the server guide request; it is set from channelName when a
     * channel changes on that panel type.
     */
    public String epgChannelKey = "";
    public boolean firstLoad = true;
    public boolean controlsIdle = true;
    /**
     * Tracks pause state for the ExoPlayer key handlers only; the VLC key branches ask the player
     * with isPlaying instead.
     */
    public String playbackState = "stopped";
    public int reconnectCount = 0;
    /**
     * Index into categoryNames and categoryIds; nextCategory and previousCategory keep it within 0
     * to length-1.
     */
    public int categoryIndex = 0;
    public ArrayList channelItems = new ArrayList<>();
    /**
     * "yes" while the seek hint is visible; the play, pause and stop keys first just hide the hint
     * when it is "yes".
     */
    public String seekHintShown = "no";
    public int resumePosition = 0;
    /**
     * Meaning depends on the engine: for ExoPlayer it goes straight to setResizeMode, for VLC
     * applyVlcAspectRatio maps 0 to 4 onto best fit, 16:9, 4:3, original size and fill.
     */
    public int resizeMode = 0;
    /**
     * ExoPlayer buffer defaults in milliseconds, replaced in onCreate when the plyer_exo_buffer
     * preference is set.
     */
    public int minBufferMs = 50000;
    public int maxBufferMs = 50000;
    public int bufferForPlaybackMs = 2500;
    public int bufferForPlaybackAfterRebufferMs = 5000;
    /**
     * VLC caching options in milliseconds; onCreate rebuilds them from the plyer_vlc_buffer
     * preference, and playWithVlc adds the live and network ones to each Media.
     */
    public String liveCaching = "--live-caching=300";
    public String fileCaching = "--file-caching=1000";
    public String networkCaching = "--network-caching=1000";
    /**
     * When "no", a stored resume position opens the resume dialog; any other value skips the
     * dialog once and resets it to "no".
     */
    public String skipResumePrompt = "no";
    /**
     * "epg" while the player sits in the small guide window and "full" after toggleFullScreen;
     * playWithVlc uses it to choose the VLC window size.
     */
    public String viewMode = "epg";
    public String playerLayout;
    public MediaPlayer vlcPlayer;
    public LibVLC libVlc;
    /**
     * Set when the category moves so that the next guide load posts a delayed PlayerTask instead
     * of refocusing the channel list; both guide loaders clear it again.
     */
    public boolean categoryChanged;
    public String isTrailer;
    public boolean recording;
    /**
     * Remembers which kind of media source buildMediaSource chose, "" before the first choice,
     * then "hls" or "other"; playWithExoPlayer clears it before each build.
     */
    public String sourceType;
    public String userAgent;
    public int epgCount;
    public String currentProgramTime;
    public String nextProgramTime;
    public String nextProgramTitle;
    public String currentProgramTitle;
    public boolean nextEpisodeVisible;
    public boolean controlsVisible;
    /**
     * Stream id that last updated the description texts, so replaying the same stream does not
     * overwrite them.
     */
    public String lastStreamId;
    public String currentCategoryName;
    public boolean adRequested;
    public int adCount;
    public String adUrl;
    /**
     * Always true in the shown code, as the constructor sets it and it is final.
     */
    public final boolean adsAllowed;
    public String adTagUrl;
    public String vodPrerollUrl;
    public String vodMidrollUrl;
    public String vodPostrollUrl;
    public String seriesPrerollUrl;
    public String seriesMidrollUrl;
    public String seriesPostrollUrl;
    /**
     * Query string appended to every ad tag URL; onCreate builds it only when ads are enabled in
     * preferences.
     */
    public String adParams;
    public int adIndex;
    /**
     * Default midroll intervals; onCreate replaces them from the vmri and smri preferences when
     * ads are enabled.
     */
    public int vodMidrollInterval;
    public int seriesMidrollInterval;
    public int adSkipSeconds;
    /**
     * True once a preroll has played or has been skipped (resume or trailer), so startPlayback
     * starts the content instead of requesting another preroll; playNextEpisode clears it.
     */
    public boolean prerollPlayed;
    public boolean midrollPlayed;
    /**
     * True from playAd or startVlcAd until resumeAfterAd; while it is set, the play, stop, seek
     * and centre keys are ignored.
     */
    public boolean adPlaying;
    public final PlayerTouchListener touchListener;
    public final MessageReceiver messageReceiver;
    /**
     * Guards the local broadcast receiver so onResume registers it once and onDestroy unregisters
     * it only if it was registered.
     */
    private boolean receiverRegistered = false;

    static {
        // Runs once when the class loads, before any instance exists.
        THEME = "yes";
        new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        logoIcon = Methods.getLogoIcon();
    }

    /**
     * Only field defaults are set here; views, preferences and the players are created later in
     * onCreate. The touch listener and message receiver are built with this activity before it is
     * attached to a window.
     */
    public PlayStreamEPGActivity() {
        playerLayout = "default";
        vlcPlayer = null;
        libVlc = null;
        categoryChanged = false;
        isTrailer = "no";
        recording = false;
        sourceType = "";
        userAgent = "";
        epgCount = 0;
        currentProgramTime = "";
        nextProgramTime = "";
        nextProgramTitle = "";
        currentProgramTitle = "";
        nextEpisodeVisible = false;
        controlsVisible = false;
        lastStreamId = "";
        currentCategoryName = "";
        adRequested = false;
        adCount = 0;
        adUrl = "";
        adsAllowed = true;
        adTagUrl = "";
        vodPrerollUrl = "";
        vodMidrollUrl = "";
        vodPostrollUrl = "";
        seriesPrerollUrl = "";
        seriesMidrollUrl = "";
        seriesPostrollUrl = "";
        adParams = "";
        adIndex = 0;
        vodMidrollInterval = 7;
        seriesMidrollInterval = 7;
        adSkipSeconds = 20;
        prerollPlayed = false;
        midrollPlayed = false;
        adPlaying = false;
        touchListener = new PlayerTouchListener(this);
        messageReceiver = new MessageReceiver(this);
    }

    /**
     * Static helper taking the activity explicitly. It stops and releases the ad player, releases
     * the IMA loader, hides the ad views and brings back the main player container before
     * restarting the content.
     */
    public static void resumeAfterAd(PlayStreamEPGActivity playStreamEPGActivity) {
        playStreamEPGActivity.adPlaying = false;
        ExoPlayer player = playStreamEPGActivity.adPlayer;
        // The ad player is nulled after release so a later call or releasePlayers does not touch a
        // released instance.
        if (player != null) {
            if (player.isPlaying()) {
                playStreamEPGActivity.adPlayer.stop();
            }
            playStreamEPGActivity.adPlayer.release();
            playStreamEPGActivity.adPlayer = null;
        }
        ImaAdsLoader loader = playStreamEPGActivity.adsLoader;
        if (loader != null) {
            loader.release();
        }
        // The ad views go away before the main container returns, so both never show together.
        playStreamEPGActivity.adPlayerView.setVisibility(View.GONE);
        playStreamEPGActivity.adContainer.setVisibility(View.GONE);
        playStreamEPGActivity.playerContainer.setVisibility(View.VISIBLE);
        // The ExoPlayer content player was only paused, so play is enough. The VLC branch must
        // first grow the window back, since playAd shrank it to 1x1 with scale 0; it is restored
        // to the full screen size.
        if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            playStreamEPGActivity.exoPlayer.play();
        } else if (Setting.equals("ORT_WHICH_PLAYER", "VLC", "VLC")) {
            playStreamEPGActivity.vlcPlayer.getVLCVout().setWindowSize(playStreamEPGActivity.screenWidth,
                    playStreamEPGActivity.screenHeight);
            playStreamEPGActivity.applyVlcAspectRatio(true);
            playStreamEPGActivity.vlcPlayer.setScale(0.0F);
            playStreamEPGActivity.vlcPlayer.play();
        }
    }

    /**
     * Debounces channel loading: any pending guide task and switch task are removed, then a fresh
     * PlayerTask of kind 8 is posted for 1.5 s later, so a burst of calls leaves only the last one
     * pending.
     */
    public static void scheduleChannelLoad(PlayStreamEPGActivity playStreamEPGActivity) {
        PlayerTask epgTask = playStreamEPGActivity.epgTask;
        if (epgTask != null) {
            playStreamEPGActivity.epgHandler.removeCallbacks(epgTask);
            playStreamEPGActivity.epgHandler.removeCallbacksAndMessages(null);
        }
        PlayerTask switchTask = playStreamEPGActivity.channelSwitchTask;
        if (switchTask != null) {
            playStreamEPGActivity.channelSwitchHandler.removeCallbacks(switchTask);
            playStreamEPGActivity.channelSwitchHandler.removeCallbacksAndMessages(null);
        }
        (playStreamEPGActivity.channelSwitchHandler = new Handler(Looper.getMainLooper()))
                .postDelayed(playStreamEPGActivity.channelSwitchTask = new PlayerTask(playStreamEPGActivity, 8), 1500L);
    }

    /**
     * Shows the broadcast message text with "Message!" above it; the OK button's
     * MessageDialogListener receives the dialog and the given action string.
     */
    public static void showMessageDialog(PlayStreamEPGActivity playStreamEPGActivity, String action) {
        PlayStreamEPGActivity context = playStreamEPGActivity.activity;
        View view = LayoutInflater.from(context).inflate(2131624193, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        ((TextView) Setting.setDialogView(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, view,
                2131428618)).setText("Message!\n" + playStreamEPGActivity.messageText);
        Button button = (Button) view.findViewById(2131427644);
        button.setText("OK");
        button.setOnClickListener(new MessageDialogListener(playStreamEPGActivity, dialog, action));
        dialog.show();
    }

    /**
     * Marks the controls as in use and restarts the two timers: the idle task after 10 s and the
     * hide-controls task after 5 s. Each task is cancelled before being re-posted, so only one of
     * each is ever pending.
     */
    public final void restartControlsTimer() {
        controlsIdle = false;
        PlayerTask idle = this.idleTask;
        if (idle != null) {
            idleHandler.removeCallbacks(idle);
        }
        (idleHandler = new Handler(Looper.getMainLooper())).postDelayed(idleTask = new PlayerTask(this, 6), 10000L);
        Runnable hideTask = this.controlsHideTask;
        if (hideTask != null) {
            controlsHideHandler.removeCallbacks(hideTask);
            controlsHideHandler.removeCallbacksAndMessages(null);
        }
        (controlsHideHandler = new Handler(Looper.getMainLooper()))
                .postDelayed(this.controlsHideTask = new PlayerTask(this, 1), 5000L);
    }

    /**
     * Clears focus before requesting it so the list goes through a real focus change even when it
     * already had focus, then selects the playing channel and redraws the guide rows if an adapter
     * exists.
     */
    public final void focusChannelList() {
        channelList.clearFocus();
        channelList.requestFocus();
        channelList.setSelection(channelPosition);
        BaseAdapter adapter = epgAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves to the next category only for live TV or favourites and only while the guide is
     * showing. With 5 categories and categoryIndex 4 nothing happens; with index 2 it becomes 3
     * and LoadChannelsTask reloads the list.
     */
    public final void nextCategory() {
        if (Setting.equals("ORT_WHICH_CAT", "TV", "TV") || Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
            if (epgVisible.equals("1") && categoryIndex < categories.length() - 1) {
                // Set before the load so the guide loader that follows takes the delayed-task
                // branch.
                categoryChanged = true;
                categoryIndex++;
                new LoadChannelsTask(this, null).execute(new Void[0]);
            }
        }
    }

    /**
     * Pauses by clearing playWhenReady, which keeps the prepared media and buffer; a null player
     * is ignored.
     */
    public final void pauseExoPlayer() {
        ExoPlayer player = exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Switches to the split layout: channel list on the left 30 percent of the width, a player
     * window of 45 percent of the width in 16:9-like proportions beside it, and a 25 percent info
     * panel to its right.
     */
    public final void showEpgView() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        viewMode = "epg";
        // The channel list is made visible in both modes; the panel resizing below only runs when
        // the live TV guide mode setting is on.
        channelList.setVisibility(View.VISIBLE);
        controlsOverlay.setVisibility(View.GONE);
        channelInfoLayout.setVisibility(View.GONE);
        controlsVisible = false;
        if (Setting.equals("ORT_LIVE_TV_EPG_MODE", "yes", "yes")) {
            channelList.setVisibility(View.VISIBLE);
            channelPanel.setVisibility(View.VISIBLE);
            epgPanel.setVisibility(View.VISIBLE);
            // With screenWidth 1920 and density 2: width 864, height (int)(864 x 0.56) = 483, left
            // margin 576 + 4 = 580 and top margin 4, so the player starts right of the 30 percent
            // channel panel.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            double width = screenWidth;
            double playerWidth = width * 0.45;
            layoutParams.width = (int) playerWidth;
            layoutParams.height = (int) (playerWidth * 0.56);
            layoutParams.gravity = Gravity.LEFT;
            int margin = (int) (density * 2.0F);
            layoutParams.setMargins((int) (width * 0.3) + margin, margin, 0, 0);
            playerContainer.setLayoutParams(layoutParams);
            // Same width 1920 and density 2: info width 480, height 483 and left margin 576 + 864
            // + 12 = 1452, which places it 6 dp right of the player window.
            LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) epgInfoPanel.getLayoutParams();
            double infoWidth = screenWidth;
            infoParams.width = (int) (0.25 * infoWidth);
            double infoPlayerWidth = 0.45 * infoWidth;
            infoParams.height = (int) (0.56 * infoPlayerWidth);
            float scale = density;
            int infoMargin = (int) (scale * 2.0F);
            infoParams.setMargins((int) (infoWidth * 0.3) + (int) infoPlayerWidth + (int) (6.0F * scale), infoMargin,
                    infoMargin, 0);
            epgInfoPanel.setLayoutParams(infoParams);
            // The guide list and its hint share the channel panel offset, 576 px for a 1920 px
            // screen, plus the 2 dp gap for the list.
            ViewGroup.MarginLayoutParams listParams = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            int listLeft = (int) (screenWidth * 0.3);
            int listMargin = (int) (density * 2.0F);
            listParams.setMargins(listLeft + listMargin, listMargin, listMargin, 0);
            epgListView.setLayoutParams(listParams);
            ViewGroup.MarginLayoutParams hintParams = (LinearLayout.LayoutParams) epgHint.getLayoutParams();
            hintParams.setMargins((int) (screenWidth * 0.3), 0, 0, 0);
            epgHint.setLayoutParams(hintParams);
            // VLC renders into its own surface size, so it must be resized to match the new
            // container; ExoPlayer's view follows the layout.
            if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                fitVlcToEpgWindow();
            }
        }
        focusChannelList();
    }

    /**
     * Mirror of nextCategory: index 0 is the lower bound, so at the first category the call does
     * nothing.
     */
    public final void previousCategory() {
        if (Setting.equals("ORT_WHICH_CAT", "TV", "TV") || Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
            if (epgVisible.equals("1")) {
                int index = this.categoryIndex;
                if (index > 0) {
                    categoryChanged = true;
                    this.categoryIndex = index - 1;
                    new LoadChannelsTask(this, null).execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Parses the plain-text guide reply. Each programme starts with "starttime=", so prefixing
     * that with "epg--" and splitting on "epg--" yields one chunk per programme; chunk 0 is the
     * text before the first programme and is skipped. For
     * "x\nstarttime=A\nstoptime=B\ntitle=T\ndescription=D" the chunk at index 1 yields lines A, B,
     * T and D after the key prefixes are stripped.
     */
    public final void parseEzServerEpg(String response) {
        Context context = this.activity;
        try {
            String[] entries = response.replaceAll("starttime=", "epg--starttime=").split("epg--");
            for (int i = 1; i < entries.length; i++) {
                String[] lines = entries[i].split("\\n");
                String start = Methods.parseEpgTime(lines[0].replaceAll("starttime=", ""));
                String stop = Methods.parseEpgTime(lines[1].replaceAll("stoptime=", ""));
                // Programmes whose stop time Methods.compareTime reports as "larger" than
                // currentDate are kept, so ones already finished are dropped.
                if (Methods.compareTime(stop, currentDate).equals("larger")) {
                    int count = epgCount;
                    // epgCount counts kept rows, so this stops after 16 rows (counts 0 to 15).
                    if (count > 15) {
                        break;
                    }
                    // The first kept row is the current programme and fills its title, description
                    // and time range; the second, below, fills the next-programme fields.
                    if (count == 0) {
                        currentProgramTitle = lines[2].replaceAll("title=", "");
                        programDescText.setText(lines[3].replaceAll("description=", ""));
                        if (AppSettings.getInstance().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                            currentProgramTime = Methods.formatTime24(context, start, "yyyyMMddHHmmss") + " - "
                                    + Methods.formatTime24(context, stop, "yyyyMMddHHmmss");
                        } else {
                            currentProgramTime = Methods.formatTime12(start) + " - " + Methods.formatTime12(stop);
                        }
                    }
                    if (epgCount == 1) {
                        if (AppSettings.getInstance().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                            // For the next programme in 24-hour mode the raw text is formatted
                            // with the slash pattern, while the current programme above uses the
                            // parsed value with the compact pattern.
                            nextProgramTime = Methods.formatTime24(context, lines[0].replaceAll("starttime=", ""),
                                    "yyyy/MM/dd HH:mm:ss") + " - "
                                    + Methods.formatTime24(context, lines[1].replaceAll("stoptime=", ""),
                                    "yyyy/MM/dd HH:mm:ss");
                        } else {
                            nextProgramTime = Methods.formatTime12(Methods.parseEpgTime(lines[0].replaceAll("starttime=", "")))
                                    + " - "
                                    + Methods.formatTime12(Methods.parseEpgTime(lines[1].replaceAll("stoptime=", "")));
                        }
                        nextProgramTitle = lines[2].replaceAll("title=", "");
                    }
                    // Every kept row, current and next included, becomes one guide list entry with
                    // 12-hour start and end strings.
                    HashMap map = new HashMap<>();
                    map.put("title", lines[2].replaceAll("title=", ""));
                    map.put("description", lines[3].replaceAll("description=", ""));
                    map.put("start", Methods.formatTime12(Methods.parseEpgTime(lines[0].replaceAll("starttime=", ""))));
                    map.put("end", Methods.formatTime12(Methods.parseEpgTime(lines[1].replaceAll("stoptime=", ""))));
                    epgEntries.add(map);
                    epgCount++;
                }
            }
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", String.valueOf(e));
        }
        // With no kept rows a single placeholder row built from string resources is added so the
        // guide list is never empty.
        if (epgCount == 0) {
            HashMap map = new HashMap<>();
            map.put("title", context.getString(2131951959));
            map.put("description", context.getString(2131951959));
            map.put("start", context.getString(2131952056));
            map.put("end", "");
            epgEntries.add(map);
        }
        // Builds the two-line info text: current time and title in green, next time and title in
        // orange; with no rows these pieces stay at their previous or empty values.
        programInfoText.setText(Html.fromHtml(currentProgramTime + "<font color=\"#08BF61\"> " + currentProgramTitle
                + "</font><br>" + nextProgramTime + "<font color=\"#F6A607\"> " + nextProgramTitle + "</font><br>"));
        epgChannelName.setText(channelName);
        epgProgramTitle.setText(currentProgramTitle);
        epgProgramTime.setText(currentProgramTime);
        Glide.with(context).load(this.streamIcon).centerCrop().placeholder(2131232828).into(posterImage);
        if (epgEntries.size() == 0) {
            epgChannelName.setText(channelName);
            epgProgramTitle.setText(context.getString(2131951959));
            epgProgramTime.setText("");
            programInfoText.setText(context.getString(2131951959));
            programDescText.setVisibility(View.GONE);
        }
        EpgAdapter adapter = epgAdapter = new EpgAdapter(this, epgEntries);
        epgListView.setAdapter(adapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new EpgItemClickListener(this));
        PlayerTask task = this.epgTask;
        if (task != null) {
            epgHandler.removeCallbacks(task);
            epgHandler.removeCallbacksAndMessages(null);
        }
        // After a category change the guide key follows the channel name and a PlayerTask of kind
        // 4 runs 10 s later; otherwise focus returns to the channel list at once.
        if (categoryChanged) {
            categoryChanged = false;
            epgChannelKey = channelName;
            PlayerTask pendingTask = this.epgTask;
            if (pendingTask != null) {
                epgHandler.removeCallbacks(pendingTask);
                epgHandler.removeCallbacksAndMessages(null);
            }
            (epgHandler = new Handler(Looper.getMainLooper())).postDelayed(this.epgTask = new PlayerTask(this, 4), 10000L);
        } else {
            focusChannelList();
        }
    }

    /**
     * Releases only the engine named by the current player setting, so a setting changed after
     * playback started leaves the other engine untouched. The ad player and IMA loader are
     * released in every case.
     */
    public final void releasePlayers() {
        if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            if (exoPlayer != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");
                exoPlayer.release();
                exoPlayer = null;
                // The ExoPlayer helpers are dropped together with the player; playWithExoPlayer
                // rebuilds all of them.
                trackSelector = null;
                dataSourceFactory = null;
                trackSelectionFactory = null;
                renderersFactory = null;
            }
        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
            // The VLC player is released but the field keeps its reference, while libVlc is
            // nulled.
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                player.release();
            }
            if (libVlc != null) {
                libVlc.release();
                libVlc = null;
            }
        }
        ExoPlayer player = adPlayer;
        if (player != null) {
            player.release();
            adPlayer = null;
        }
        ImaAdsLoader loader = adsLoader;
        if (loader != null) {
            loader.release();
        }
    }

    /**
     * Removes the six tracked delayed tasks from their handlers. Each task field is set together
     * with its handler, so a non-null task implies a usable handler; announcement tasks and
     * subtitleHandler are cleared in onStop and onDestroy instead.
     */
    public final void cancelTasks() {
        PlayerTask progress = this.progressTask;
        if (progress != null) {
            progressHandler.removeCallbacks(progress);
        }
        PlayerTask volumeHide = this.volumeHideTask;
        if (volumeHide != null) {
            volumeHideHandler.removeCallbacks(volumeHide);
        }
        Runnable controlsHide = this.controlsHideTask;
        if (controlsHide != null) {
            controlsHideHandler.removeCallbacks(controlsHide);
        }
        PlayerTask idle = this.idleTask;
        if (idle != null) {
            idleHandler.removeCallbacks(idle);
        }
        PlayerTask epg = this.epgTask;
        if (epg != null) {
            epgHandler.removeCallbacks(epg);
        }
        PlayerTask channelSwitch = this.channelSwitchTask;
        if (channelSwitch != null) {
            channelSwitchHandler.removeCallbacks(channelSwitch);
        }
    }

    public final void hideSeekHint() {
        seekHintShown = "no";
        seekHintText.setVisibility(View.GONE);
    }

    /**
     * Asks whether to resume. Callers have already read resumePosition, deleted the stored
     * position and left the player paused; ResumeDialogListener gets mode 0 for Resume and mode 1
     * for From Start.
     */
    public final void showResumeDialog() {
        PlayStreamEPGActivity context = this.activity;
        View view = LayoutInflater.from(context).inflate(2131624194, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        ((TextView) Setting.setDialogView(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, view,
                2131428618)).setText("Do you want to Resume Playback?");
        Button button = (Button) view.findViewById(2131427644);
        button.setText("Resume");
        button.setOnClickListener(new ResumeDialogListener(this, dialog, 0));
        Button button1 = (Button) view.findViewById(2131427641);
        button1.setText("From Start");
        button1.setOnClickListener(new ResumeDialogListener(this, dialog, 1));
        dialog.show();
    }

    /**
     * Despite the name it toggles: the container is first made full screen, then the channel
     * panel's visible rectangle decides the direction. A left edge of 0 is taken as the panel
     * showing, so it slides out and the guide hides; otherwise the panel slides back and
     * showEpgView shrinks the player again.
     */
    public final void toggleFullScreen() {
        viewMode = "full";
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        playerContainer.setLayoutParams(params);
        // VLC does not follow the container size, so its output window is set to the full screen
        // size and the current resizeMode is applied without a toast.
        if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                player.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyVlcAspectRatio(true);
            }
        }
        showControls();
        Rect rect = new Rect();
        focusChannelList();
        channelPanel.getLocalVisibleRect(rect);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + rect.left);
        if (rect.left == 0) {
            epgVisible = "0";
            // With a 1920 px screen the panel moves 768 px to the left while fading over 600 ms;
            // sliding back in takes 100 ms.
            channelPanel.animate().translationX(-(int) (screenWidth * 0.4)).alpha(0.0F).setDuration(600L)
                    .setListener(new PanelAnimationListener(this, 0));
            epgPanel.setVisibility(View.GONE);
        } else {
            epgVisible = "1";
            channelPanel.animate().translationX(0.0F).alpha(1.0F).setDuration(100L)
                    .setListener(new PanelAnimationListener(this, 1));
            showEpgView();
        }
    }

    /**
     * Used for VLC midroll and postroll ads: the content is paused before playAd swaps in the ad
     * views, and resumeAfterAd resumes it.
     */
    public final void startVlcAd(boolean postroll) {
        adPlaying = true;
        vlcPlayer.pause();
        adPlayerView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        playAd(false, postroll);
    }

    /**
     * Zaps to the next channel, only while full screen and not already at the last one. The stream
     * URL is the decrypted server, "/live/", user, password and stream id with the streamFormat
     * preference as extension, e.g. server S, user u, password p, id 42 and format ts give
     * S/live/u/p/42.ts; a non-empty direct_source replaces it.
     */
    public final void nextChannel() {
        String username = Setting.get("ORT_PROFILE_USERNAME", "");
        String password = Setting.get("ORT_PROFILE_PASSWORD", "");
        if (channelPosition < channels.length() - 1 && epgVisible.equals("0")) {
            // The position is advanced before the JSON reads, so a JSON error leaves
            // channelPosition on the new index even though the old stream keeps playing.
            int position = ++channelPosition;
            try {
                channelName = channels.getJSONObject(position).getString("name");
                streamIcon = channels.getJSONObject(channelPosition).getString("stream_icon");
                streamId = channels.getJSONObject(channelPosition).getString("stream_id");
                channels.getJSONObject(channelPosition).getString("epg_channel_id");
                if (channels.getJSONObject(channelPosition).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decrypt(AppSettings.getInstance().getString("ORT_PROFILE_SERVER", "")) + "/live/"
                            + username + "/" + password + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channels.getJSONObject(channelPosition).getString("direct_source");
                }
                if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    playWithExoPlayer(streamUrl);
                } else if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    playWithVlc(streamUrl);
                }
                showControls();
                epgChannelName.setText(channelName);
                titleText.setText(channelName);
                currentCategoryName = categoryNames[categoryIndex];
            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "JSON Error ----");
            }
            // Guide refresh by panel type: xtreamcodes and otr read the local guide database, only
            // when ORT_PROCESS_STATUS is 0; ezserver requests it from the server by channel name;
            // other panels get no refresh.
            if (!Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "xtreamcodes")
                    && !Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "otr")) {
                if (Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "ezserver")) {
                    epgChannelKey = channelName;
                    loadEzServerEpg();
                }
            } else if (AppSettings.getInstance().getInt("ORT_PROCESS_STATUS") == 0) {
                loadEpg(contentDb.getEpgChannelId(streamId), "no");
            }
        }
    }

    /**
     * Mirror of nextChannel towards index 0; it also only runs while full screen, and the same
     * stream URL rule applies.
     */
    public final void previousChannel() {
        String username = Setting.get("ORT_PROFILE_USERNAME", "");
        String password = Setting.get("ORT_PROFILE_PASSWORD", "");
        if (channelPosition > 0 && epgVisible.equals("0")) {
            int position = --channelPosition;
            try {
                channelName = channels.getJSONObject(position).getString("name");
                streamIcon = channels.getJSONObject(channelPosition).getString("stream_icon");
                streamId = channels.getJSONObject(channelPosition).getString("stream_id");
                channels.getJSONObject(channelPosition).getString("epg_channel_id");
                if (channels.getJSONObject(channelPosition).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decrypt(AppSettings.getInstance().getString("ORT_PROFILE_SERVER", "")) + "/live/"
                            + username + "/" + password + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channels.getJSONObject(channelPosition).getString("direct_source");
                }
                if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    playWithExoPlayer(streamUrl);
                } else if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    playWithVlc(streamUrl);
                }
                showControls();
                epgChannelName.setText(channelName);
                titleText.setText(channelName);
                currentCategoryName = categoryNames[categoryIndex];
            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "JSON Error ----");
            }
            if (!Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "xtreamcodes")
                    && !Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "otr")) {
                if (Setting.equals("ORT_WHICH_PANEL", "xtreamcodes", "ezserver")) {
                    epgChannelKey = channelName;
                    loadEzServerEpg();
                }
            } else if (AppSettings.getInstance().getInt("ORT_PROCESS_STATUS") == 0) {
                loadEpg(contentDb.getEpgChannelId(streamId), "no");
            }
        }
    }

    /**
     * Stores, in the tag of each track button, the renderer index for audio, video and text
     * renderers that have track groups. It returns early before tracks are mapped or with no
     * player.
     */
    public final void updateTrackButtons() {
        if (exoPlayer == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.currentMappedTrackInfo;
        if (trackInfo == null) {
            return;
        }
        for (int i = 0; i < trackInfo.rendererCount; i++) {
            if (trackInfo.rendererTrackGroups[i].length != 0) {
                Log.d("XCIPTV_TAG", "-----renderindex -----" + String.valueOf(i));
                ExoPlayer player = exoPlayer;
                player.verifyApplicationThread();
                // renderer type: 1 audio, 2 video, 3 text
                int type = player.renderers[i].trackType;
                if (type != C.TRACK_TYPE_AUDIO) {
                    if (type != C.TRACK_TYPE_VIDEO) {
                        if (type == C.TRACK_TYPE_TEXT) {
                            subtitleButton.setTag(Integer.valueOf(i));
                        }
                    } else {
                        videoTrackButton.setTag(Integer.valueOf(i));
                        // A video renderer resets the subtitle tag to 0, so the subtitle tag keeps
                        // a text renderer's index only when that renderer comes later in the loop.
                        subtitleButton.setTag(Integer.valueOf(0));
                    }
                } else {
                    audioTrackButton.setTag(Integer.valueOf(i));
                }
            }
        }
    }

    @Override
    public final void a() {}

    @Override
    public final void onError(int statusCode, String message, String tag) {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- onFailureJson Error");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER || action != KeyEvent.ACTION_DOWN || !event.isLongPress()) {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public final void onResponse(String response, String tag) {
        if ("getEPGEZS".equals(tag)) {
            try {
                parseEzServerEpg(response);
            } catch (Exception e) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- getEPGEZS");
            }
        }
    }

    /**
     * Stores or clears the resume point for the current stream. With a 1 h duration: at 10 s the
     * entry is deleted; at 20 min it is saved; at 59 min, past duration minus 120 s, it is deleted
     * and a series episode is also marked watched.
     */
    public final void saveResumePosition() {
        StringBuilder builder = new StringBuilder();
        // The key is what Setting.append adds for ORT_PROFILE_ID and "-", followed by the stream
        // id, so positions are kept per profile.
        Setting.append("ORT_PROFILE_ID", "", builder, "-");
        String key = builder.append(streamId).toString();
        if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            ExoPlayer player = exoPlayer;
            if (player != null) {
                String position = String.valueOf(player.getCurrentPosition());
                // The position goes through a String and Integer.parseInt for the 15 s check while
                // the end check compares the long values directly.
                if (Integer.parseInt(position) > 15000 && exoPlayer.getCurrentPosition() < exoPlayer.getDuration() - 119000L) {
                    // Series positions are grouped under the profile-prefixed series id from
                    // SeriesActivity; other content is grouped under channelName.
                    if (Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        ContentDatabase db = this.contentDb;
                        StringBuilder seriesBuilder = new StringBuilder();
                        Setting.append("ORT_PROFILE_ID", "", seriesBuilder, "-");
                        db.saveResumePosition(seriesBuilder.append(SeriesActivity.seriesId).toString(), key, position);
                    } else {
                        this.contentDb.saveResumePosition(channelName, key, position);
                    }
                } else if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 120000L) {
                    this.contentDb.deleteResumePosition(key);
                    if (AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        watchedDb.markWatched(key);
                    }
                } else {
                    this.contentDb.deleteResumePosition(key);
                }
            }
        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                // The VLC branch repeats the same thresholds using getTime and getLength; any
                // exception from the player is logged and nothing is saved.
                try {
                    String position = String.valueOf(player.getTime());
                    if (vlcPlayer.getTime() > 15000L && vlcPlayer.getTime() < vlcPlayer.getLength() - 119000L) {
                        if (AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            this.contentDb.saveResumePosition(AppSettings.getInstance().getString("ORT_PROFILE_ID", "")
                                    + "-" + SeriesActivity.seriesId, key, position);
                        } else {
                            this.contentDb.saveResumePosition(channelName, key, position);
                        }
                    } else if (vlcPlayer.getTime() > vlcPlayer.getLength() - 120000L) {
                        this.contentDb.deleteResumePosition(key);
                        if (AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            watchedDb.markWatched(key);
                        }
                    } else {
                        this.contentDb.deleteResumePosition(key);
                    }
                } catch (Exception e) {
                    Log.d("XCIPTV_TAG", "-----------Add Resume Exception");
                }
            }
        }
    }

    /**
     * Plays one ad in a separate ExoPlayer. It needs adsLoader, which onCreate only creates when
     * ads are enabled in preferences. The main container is hidden and a VLC player is shrunk to
     * 1x1 so only the ad view shows.
     */
    public final void playAd(boolean preroll, boolean postroll) {
        playerContainer.setVisibility(View.GONE);
        if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            vlcPlayer.getVLCVout().setWindowSize(1, 1);
            applyVlcAspectRatio(true);
            vlcPlayer.setScale(0.0F);
        }
        this.adPlaying = true;
        // The tag URL is chosen by slot and category: preroll, midroll or postroll for VOD and
        // series, each followed by adParams; for other categories adTagUrl keeps its previous
        // value.
        if (preroll) {
            prerollPlayed = true;
            if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD")) {
                adTagUrl = vodPrerollUrl + adParams;
            } else if (Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                adTagUrl = seriesPrerollUrl + adParams;
            }
        } else if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD")) {
            if (postroll) {
                adTagUrl = vodPostrollUrl + adParams;
            } else {
                adTagUrl = vodMidrollUrl + adParams;
            }
        } else if (Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
            if (postroll) {
                adTagUrl = seriesPostrollUrl + adParams;
            } else {
                adTagUrl = seriesMidrollUrl + adParams;
            }
        }
        adContainer.setVisibility(View.VISIBLE);
        adPlayerView.setVisibility(View.VISIBLE);
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        loadControlBuilder.setAllocator(new DefaultAllocator());
        loadControlBuilder.e();
        // The ad player buffers 15 s minimum and 40 s maximum, with 2.5 s needed to start and 5 s
        // after a rebuffer.
        loadControlBuilder.setBufferDurationsMs(15000, 40000, 2500, 5000);
        loadControlBuilder.d();
        DefaultLoadControl loadControl = loadControlBuilder.build();
        DefaultRenderersFactory adRenderersFactory = new DefaultRenderersFactory(this);
        adRenderersFactory.enableDecoderFallback = true;
        adRenderersFactory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        String agent = userAgent;
        PlayStreamEPGActivity context = this.activity;
        DataSource.Factory adDataSourceFactory = HttpDataSources.createFactory(context, agent);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(adDataSourceFactory);
        // The media source factory gets its ads loader through PlayerEventListener and draws ad
        // overlays into adPlayerView.
        mediaSourceFactory.adsLoaderProvider = new PlayerEventListener(this);
        mediaSourceFactory.adViewProvider = adPlayerView;
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(context);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory(0, 0);
        DefaultTrackSelector adTrackSelector = new DefaultTrackSelector(context, selectionFactory);
        adTrackSelector.setParameters(parameters);
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        playerBuilder.setRenderersFactory(adRenderersFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        playerBuilder.setTrackSelector(adTrackSelector);
        playerBuilder.setLoadControl(loadControl);
        ExoPlayer player = adPlayer = playerBuilder.build();
        adPlayerView.setPlayer(player);
        ImaAdsLoader loader = adsLoader;
        ExoPlayer attachedPlayer = adPlayer;
        // The loader's player is assigned directly after checking that this runs on the main
        // looper and the player uses it too.
        Preconditions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Preconditions.checkState(attachedPlayer == null || attachedPlayer.applicationLooper == Looper.getMainLooper());
        loader.player = attachedPlayer;
        loader.wasSetPlayerCalled = true;
        Uri uri = Uri.parse(adTagUrl);
        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        // The content URI is empty and the item only carries the ad tag, so this player has only
        // ads to play.
        itemBuilder.uri = Uri.parse("");
        MediaItem.AdsConfiguration.Builder adsConfigBuilder = new MediaItem.AdsConfiguration.Builder(uri);
        adsConfigBuilder.adTagUri = uri;
        itemBuilder.adsConfiguration = new MediaItem.AdsConfiguration(adsConfigBuilder);
        MediaItem mediaItem = itemBuilder.build();
        ExoPlayer targetPlayer = adPlayer;
        ImmutableList<MediaItem> mediaItems = ImmutableList.of(mediaItem);
        targetPlayer.verifyApplicationThread();
        ArrayList list = new ArrayList<>();
        // Each media item is turned into a source with the player's own media source factory, so
        // the ads loader provider set above is used.
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem item = mediaItems.get(i);
            list.add(targetPlayer.mediaSourceFactory.createMediaSource(item));
        }
        targetPlayer.setMediaSources(list);
        adPlayer.prepare();
        adPlayer.setPlayWhenReady(true);
        // The saved volume is a whole percent, e.g. "70" gives 0.7; an unparsable value keeps the
        // 0.9 default.
        boolean contains = prefs.contains("last_volume");
        float playerVolume = 0.9F;
        if (contains) {
            String string = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                try {
                    playerVolume = Integer.parseInt(string) / 100.0F;
                } catch (Exception e) {
                    // keep the default volume
                }
            }
        }
        adPlayer.setVolume(playerVolume);
        ExoPlayer listenerPlayer = adPlayer;
        // Listener kind 1 marks this as the ad player's listener; the content player gets kind 0.
        ExoPlayerListener listener = new ExoPlayerListener(this, 1);
        listenerPlayer.listeners.add(listener);
    }

    /**
     * Builds a fresh ExoPlayer for url and starts it according to the category. It releases the
     * previous players first, so it may be called again while something is playing, and it reads
     * userAgent, the buffer fields and resizeMode, which onCreate sets before its first call.
     */
    public final void playWithExoPlayer(String url) {
        releasePlayers();
        PlayStreamEPGActivity context;
        DefaultTrackSelector.ParametersBuilder parametersBuilder =
                new DefaultTrackSelector.ParametersBuilder(context = this.activity);
        trackSelectorParameters = new DefaultTrackSelector.Parameters(parametersBuilder);
        dataSourceFactory = HttpDataSources.createFactory(context, userAgent);
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(0, 0);
        (trackSelector = new DefaultTrackSelector(context, trackSelectionFactory)).setParameters(trackSelectorParameters);
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        loadControlBuilder.setAllocator(new DefaultAllocator());
        loadControlBuilder.e();
        // Buffer sizes come from the fields; with the plyer_exo_buffer preference at 30000 they
        // are 30000, 30002, 2500 and 5000.
        loadControlBuilder.setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
        loadControlBuilder.d();
        DefaultLoadControl loadControl = loadControlBuilder.build();
        DefaultRenderersFactory factory = new DefaultRenderersFactory(this);
        factory.enableDecoderFallback = true;
        factory.extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        renderersFactory = factory;
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        mediaSourceFactory.adViewProvider = playerView;
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        playerBuilder.setRenderersFactory(renderersFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setLoadControl(loadControl);
        ExoPlayer player = exoPlayer = playerBuilder.build();
        ExoPlayerListener listener = new ExoPlayerListener(this, 0);
        player.listeners.add(listener);
        // The volume preference is a percent string: "70" sets the player to 0.7 and the bar to
        // 70; when it is absent or not a number, 90 and 0.9 are used.
        boolean contains = prefs.contains("last_volume");
        float playerVolume = 0.9F;
        int volumePercent = 90;
        if (contains) {
            String string = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                try {
                    volumePercent = Integer.parseInt(string);
                    playerVolume = volumePercent / 100.0F;
                } catch (Exception e) {
                    // keep the default volume
                }
            }
        }
        playerView.setPlayer(exoPlayer);
        playerView.setResizeMode(resizeMode);
        exoPlayer.setVolume(playerVolume);
        // Live channels and favourites repeat the single item, so playback starts again when the
        // stream ends.
        if (AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV").equals("TV") || Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        volumeSeekBar.setProgress(volumePercent);
        // Cleared so buildMediaSource infers the source kind from this URL rather than the
        // previous one.
        sourceType = "";
        // Description and title texts are updated only when the stream id differs from the last
        // one played.
        if (!streamId.equals(this.lastStreamId)) {
            this.lastStreamId = streamId;
            if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD")) {
                programInfoText.setText(programDesc);
            }
            if (Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                programInfoText.setText(programDesc);
                titleText.setText(channelName);
            }
        }
        MediaSource mediaSource = buildMediaSource(Uri.parse(url), dataSourceFactory);
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        String category = AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV");
        switch (category) {
            case "SERIES": {
                programInfoText.setText(programDesc);
                ContentDatabase db = this.contentDb;
                StringBuilder builder = new StringBuilder();
                Setting.append("ORT_PROFILE_ID", "", builder, "-");
                // A stored position above 0 counts as a resume: no preroll is requested, and
                // unless the prompt is skipped the player is started and immediately paused, the
                // stored entry is deleted and the dialog is shown.
                if ((this.resumePosition = db.getResumePosition(builder.append(streamId).toString())) > 0) {
                    prerollPlayed = true;
                    if (skipResumePrompt.equals("no")) {
                        exoPlayer.play();
                        exoPlayer.setPlayWhenReady(false);
                        ContentDatabase resumeDb = this.contentDb;
                        StringBuilder resumeBuilder = new StringBuilder();
                        Setting.append("ORT_PROFILE_ID", "", resumeBuilder, "-");
                        resumeDb.deleteResumePosition(resumeBuilder.append(streamId).toString());
                        showResumeDialog();
                    } else {
                        // Skipping the prompt only works once, because the flag is set back to
                        // "no" before playing.
                        skipResumePrompt = "no";
                        startPlayback();
                    }
                } else {
                    startPlayback();
                }
                startProgressUpdates();
                break;
            }
            // Live channels and favourites seek to 0 and play directly, without startPlayback and
            // so without a preroll.
            case "TV":
            case "FAV":
                exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 0L);
                exoPlayer.play();
                break;
            case "VOD": {
                programInfoText.setText(programDesc);
                if (isTrailer.equals("no")) {
                    ContentDatabase db = this.contentDb;
                    StringBuilder builder = new StringBuilder();
                    Setting.append("ORT_PROFILE_ID", "", builder, "-");
                    if ((this.resumePosition = db.getResumePosition(builder.append(streamId).toString())) > 0) {
                        prerollPlayed = true;
                        if (skipResumePrompt.equals("no")) {
                            exoPlayer.play();
                            exoPlayer.setPlayWhenReady(false);
                            ContentDatabase resumeDb = this.contentDb;
                            StringBuilder resumeBuilder = new StringBuilder();
                            Setting.append("ORT_PROFILE_ID", "", resumeBuilder, "-");
                            resumeDb.deleteResumePosition(resumeBuilder.append(streamId).toString());
                            showResumeDialog();
                        } else {
                            skipResumePrompt = "no";
                            startPlayback();
                        }
                    } else {
                        startPlayback();
                    }
                } else {
                    // Trailers never resume and never get a preroll.
                    prerollPlayed = true;
                    startPlayback();
                }
                startProgressUpdates();
                break;
            }
            // Other categories, such as radio and catch-up, are prepared here but not told to
            // play.
            default:
                break;
        }
    }

    /**
     * Restarts the 4 s timer for PlayerTask kind 2 after each volume key, so the volume overlay
     * timer restarts on every press.
     */
    public final void scheduleVolumeHide() {
        PlayerTask task = this.volumeHideTask;
        if (task != null) {
            volumeHideHandler.removeCallbacks(task);
            volumeHideHandler.removeCallbacks(null);
        }
        (volumeHideHandler = new Handler(Looper.getMainLooper()))
                .postDelayed(this.volumeHideTask = new PlayerTask(this, 2), 4000L);
    }

    public final void hideMediaControls() {
        seekBar.setVisibility(View.GONE);
        positionText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.INVISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
    }

    public final void showMediaControls() {
        seekBar.setVisibility(View.VISIBLE);
        positionText.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
    }

    /**
     * Decides how the content starts. With ads enabled and no preroll yet, a preroll is played
     * instead and the content waits prepared; otherwise the chosen engine plays.
     */
    public final void startPlayback() {
        if (Config.adsEnabled) {
            if (prerollPlayed) {
                if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                    exoPlayer.play();
                } else if (Setting.equals("ORT_WHICH_PLAYER", "VLC", "VLC")) {
                    vlcPlayer.play();
                }
            } else {
                playAd(true, false);
            }
        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            exoPlayer.play();
        } else if (Setting.equals("ORT_WHICH_PLAYER", "VLC", "VLC")) {
            vlcPlayer.play();
            // Without ads, VLC playback with the video_subtiltes_vlc preference at "no" posts two
            // DelayedPlayerAction steps, kind 0 at 10 s and kind 1 at 11 s; trailers are excluded.
            if (isTrailer.equals("no") && prefs.contains("video_subtiltes_vlc")
                    && prefs.getString("video_subtiltes_vlc", null).equals("no")) {
                (subtitleHandler = new Handler()).postDelayed(new DelayedPlayerAction(this, 0), 10000L);
                subtitleHandler.postDelayed(new DelayedPlayerAction(this, 1), 11000L);
            }
        }
    }

    /**
     * Posted with zero delay, so PlayerTask kind 0 first runs on the next main-loop pass rather
     * than inside this call.
     */
    public final void startProgressUpdates() {
        (progressHandler = new Handler(Looper.getMainLooper())).postDelayed(progressTask = new PlayerTask(this, 0), 0L);
    }

    /**
     * Shows the control overlay, sizes its buttons and restarts the hide and idle timers. Button
     * size is an eighth of the screen height on phones and a twelfth of half the width on TVs and
     * boxes: a 1080 px tall phone gives 135 px, a 1920 px wide TV gives 80 px.
     */
    public final void showControls() {
        controlsVisible = true;
        volumeLayout.setVisibility(View.GONE);
        vodVolumeLayout.setVisibility(View.GONE);
        controlsOverlay.setVisibility(View.VISIBLE);
        PlayStreamEPGActivity context = this.activity;
        int size;
        if (!Methods.isTelevision(context) && !Methods.isTvBox()) {
            size = screenHeight / 8;
        } else {
            size = (int) (screenWidth * 0.5) / 12;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playPauseButton.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        float scale = density;
        layoutParams.setMargins((int) (scale * 2.0F), 0, (int) (scale * 5.0F), 0);
        playPauseButton.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rewindButton.getLayoutParams();
        layoutParams1.height = size;
        layoutParams1.width = size;
        float scale2 = density;
        layoutParams1.setMargins((int) (scale2 * 2.0F), 0, (int) (scale2 * 5.0F), 0);
        rewindButton.setLayoutParams(layoutParams1);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) forwardButton.getLayoutParams();
        layoutParams2.height = size;
        layoutParams2.width = size;
        float scale3 = density;
        layoutParams2.setMargins((int) (scale3 * 2.0F), 0, (int) (scale3 * 5.0F), 0);
        forwardButton.setLayoutParams(layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) subtitleButton.getLayoutParams();
        // The smaller buttons are cut by a fraction of that size: with 135 px the subtitle height
        // becomes 119, the options button 116, the audio button 113, and record, video and guide
        // 108.
        layoutParams3.height = size - size / 8;
        layoutParams3.width = size;
        float scale4 = density;
        layoutParams3.setMargins((int) (scale4 * 2.0F), 0, (int) (scale4 * 5.0F), 0);
        subtitleButton.setLayoutParams(layoutParams3);
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) optionsButton.getLayoutParams();
        layoutParams4.width = layoutParams4.height = size - size / 7;
        float scale5 = density;
        layoutParams4.setMargins((int) (10.0F * scale5), 0, (int) (scale5 * 15.0F), 0);
        optionsButton.setLayoutParams(layoutParams4);
        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) recordButton.getLayoutParams();
        int smallSize = size - size / 5;
        layoutParams5.height = smallSize;
        layoutParams5.width = smallSize;
        float scale6 = density;
        layoutParams5.setMargins((int) (scale6 * 2.0F), 0, (int) (scale6 * 5.0F), 0);
        recordButton.setLayoutParams(layoutParams5);
        FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) settingsButton.getLayoutParams();
        layoutParams6.height = size;
        layoutParams6.width = size;
        float scale7 = density;
        layoutParams6.setMargins((int) (scale7 * 2.0F), 0, (int) (scale7 * 5.0F), 0);
        settingsButton.setLayoutParams(layoutParams6);
        FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) videoTrackButton.getLayoutParams();
        layoutParams7.height = smallSize;
        layoutParams7.width = smallSize;
        float scale8 = density;
        layoutParams7.setMargins((int) (scale8 * 2.0F), 0, (int) (scale8 * 5.0F), 0);
        videoTrackButton.setLayoutParams(layoutParams7);
        FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) audioTrackButton.getLayoutParams();
        layoutParams8.width = layoutParams8.height = size - size / 6;
        float scale9 = density;
        layoutParams8.setMargins((int) (scale9 * 2.0F), 0, (int) (scale9 * 5.0F), 0);
        audioTrackButton.setLayoutParams(layoutParams8);
        FrameLayout.LayoutParams layoutParams9 = (FrameLayout.LayoutParams) epgButton.getLayoutParams();
        layoutParams9.height = smallSize;
        layoutParams9.width = smallSize;
        float scale10 = density;
        layoutParams9.setMargins((int) (2.0F * scale10), 0, (int) (scale10 * 5.0F), 0);
        epgButton.setLayoutParams(layoutParams9);
        // Runs after the layout changes so the hide timer counts from the moment the overlay
        // appears.
        restartControlsTimer();
        // Focus goes to play or pause for films and series and to the guide button for live TV,
        // where the channel info strip is shown only on phones.
        String category = AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV");
        switch (category) {
            case "SERIES":
                vodControls.setVisibility(View.GONE);
                playPauseButton.requestFocus();
                break;
            case "TV":
            case "FAV":
                epgButton.requestFocus();
                if (!Methods.isTelevision(context) && !Methods.isTvBox()) {
                    channelInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    channelInfoLayout.setVisibility(View.GONE);
                }
                vodControls.setVisibility(View.GONE);
                break;
            case "VOD":
                vodControls.setVisibility(View.VISIBLE);
                playPauseButton.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Configuration configuration = getResources().getConfiguration();
        // Font scale is forced to 1.0 and written back with the display metrics, so system text
        // size settings do not change the player's text.
        configuration.fontScale = 1.0F;
        DisplayMetrics metrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 30 the activity's display gives the real metrics; older versions call
        // getMetrics and then getRealMetrics, so the real, full-screen values win.
        if (sdkInt >= 30) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
        // Keeps the display awake during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2131623999);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Landscape is requested and then the current orientation is locked. onDestroy unlocks it
        // to follow the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        PlayStreamEPGActivity context = this.activity;
        // With a cutout preference, short-edge cutout mode is used only when it is "on"; without
        // one it is used by default. Either way only from API 28.
        if ((prefs = context.getSharedPreferences("pe.hf.odxplayer", Context.MODE_PRIVATE)).contains("cutout")) {
            if (prefs.getString("cutout", null).equals("on") && sdkInt >= 28) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                CutoutHelper.applyShortEdges(attributes);
                getWindow().setAttributes(attributes);
            }
        } else if (sdkInt >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            CutoutHelper.applyShortEdges(attributes);
            getWindow().setAttributes(attributes);
        }
        // The preferences are read again and an editor is kept for the volume saves in the key
        // handlers.
        editor = (prefs = context.getSharedPreferences("pe.hf.odxplayer", Context.MODE_PRIVATE)).edit();
        ProfileDatabase profileDb = new ProfileDatabase(this);
        contentDb = new ContentDatabase(this);
        watchedDb = new WatchedEpisodesDatabase(this);
        recordingsDb = new RecordingsDatabase(context);
        profile = Setting.findProfile("ORT_PROFILE", "Default (XC)", profileDb);
        DisplayMetrics screenMetrics = new DisplayMetrics();
        if (sdkInt >= 30) {
            getDisplay().getRealMetrics(screenMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(screenMetrics);
        }
        // Real pixel size of the display, used by every layout calculation in the activity and by
        // VLC window sizing.
        screenHeight = screenMetrics.heightPixels;
        screenWidth = screenMetrics.widthPixels;
        density = getResources().getDisplayMetrics().density;
        channelPosition = 0;
        // Minutes before the first announcement check; with "1" the check at the end of onCreate
        // runs after 60000 ms.
        announcementInterval = "1";
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
        epgChannelName = (TextView) findViewById(2131428534);
        epgProgramTitle = (TextView) findViewById(2131428538);
        epgProgramTime = (TextView) findViewById(2131428537);
        (epgHint = (TextView) findViewById(2131428634)).setVisibility(View.GONE);
        (categoryText = (TextView) findViewById(2131428504))
                .setText(AppSettings.getInstance().getString("ORT_CAT_NAME", "").toUpperCase());
        (seekHintText = (TextView) findViewById(2131428546)).setVisibility(View.GONE);
        (channelLogo = (ImageView) findViewById(2131427965)).setVisibility(View.GONE);
        (loadingProgress = (ProgressBar) findViewById(2131428210)).setVisibility(View.INVISIBLE);
        (volumeSeekBar = (SeekBar) findViewById(2131428321)).setMax(100);
        (vodVolumeSeekBar = (SeekBar) findViewById(2131428322)).setMax(100);
        playerContainer = (FrameLayout) findViewById(2131428038);
        epgInfoPanel = (FrameLayout) findViewById(2131428052);
        (epgPanel = (FrameLayout) findViewById(2131428011)).setVisibility(View.GONE);
        channelPanel = (FrameLayout) findViewById(2131428050);
        (touchLayer = (FrameLayout) findViewById(2131428036)).setOnTouchListener(touchListener);
        announcementLayout = (FrameLayout) findViewById(2131427992);
        (volumeLayout = (FrameLayout) findViewById(2131428046)).setVisibility(View.GONE);
        (vodVolumeLayout = (FrameLayout) findViewById(2131428047)).setVisibility(View.GONE);
        (channelInfoLayout = (FrameLayout) findViewById(2131428005)).setVisibility(View.GONE);
        (announcementText = (TextView) findViewById(2131428492)).setSelected(true);
        channelList = (ListView) findViewById(2131428104);
        epgListView = (ListView) findViewById(2131428106);
        View menuButton = findViewById(2131427492);
        playPauseButton = (ImageButton) findViewById(2131427564);
        rewindButton = (ImageButton) findViewById(2131427562);
        forwardButton = (ImageButton) findViewById(2131427566);
        epgButton = (ImageButton) findViewById(2131427569);
        subtitleButton = (ImageButton) findViewById(2131427567);
        (settingsButton = (ImageButton) findViewById(2131427560)).setVisibility(View.GONE);
        (vodControls = (FrameLayout) findViewById(2131427561)).setVisibility(View.GONE);
        videoTrackButton = (ImageButton) findViewById(2131427558);
        audioTrackButton = (ImageButton) findViewById(2131427568);
        (recordButton = (ImageButton) findViewById(2131427565)).setVisibility(View.GONE);
        ((ImageButton) findViewById(2131427559)).setVisibility(View.GONE);
        View channelUpButton = findViewById(2131427497);
        View channelDownButton = findViewById(2131427495);
        View epgToggleButton = findViewById(2131427540);
        View searchButton = findViewById(2131427593);
        menuButton.setFocusable(false);
        epgToggleButton.setFocusable(false);
        searchButton.setFocusable(false);
        (optionsButton = (ImageButton) findViewById(2131427488)).setVisibility(View.GONE);
        View cancelNextEpisodeButton = findViewById(2131427579);
        nextEpisodeButton = (Button) findViewById(2131427580);
        (nextEpisodePanel = (FrameLayout) findViewById(2131428035)).setVisibility(View.GONE);
        posterImage = (ImageView) findViewById(2131427955);
        ((TextView) findViewById(2131427699)).setVisibility(View.GONE);
        rewindIndicator = (ImageView) findViewById(2131428393);
        forwardIndicator = (ImageView) findViewById(2131428392);
        rewindIndicator.setVisibility(View.GONE);
        forwardIndicator.setVisibility(View.GONE);
        if (Methods.isDefaultLayout(context)) {
            playerLayout = "default";
        } else {
            playerLayout = ChannelListActivity.playerLayout;
        }
        cancelNextEpisodeButton.setOnClickListener(new PlayerClickListener(this, 8));
        nextEpisodeButton.setOnClickListener(new PlayerClickListener(this, 9));
        vlcSurface = (SurfaceView) findViewById(2131428372);
        channelUpButton.setOnClickListener(new PlayerClickListener(this, 10));
        channelDownButton.setOnClickListener(new PlayerClickListener(this, 11));
        menuButton.setOnFocusChangeListener(new PlayerFocusListener(this, 11));
        controlsOverlay = (FrameLayout) findViewById(2131428026);
        durationText = (TextView) findViewById(2131428599);
        positionText = (TextView) findViewById(2131428529);
        titleText = (TextView) findViewById(2131428587);
        programInfoText = (TextView) findViewById(2131428585);
        programDescText = (TextView) findViewById(2131428586);
        seekBar = (SeekBar) findViewById(2131428326);
        playPauseButton.setBackgroundResource(2131232103);
        controlsOverlay.setVisibility(View.GONE);
        // The channel panel takes the left 30 percent of the width at full height, which the
        // offsets in showEpgView assume.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) channelPanel.getLayoutParams();
        layoutParams.width = (int) (screenWidth * 0.3);
        layoutParams.height = screenHeight;
        channelPanel.setLayoutParams(layoutParams);
        Bundle extras = getIntent().getExtras();
        channelName = extras.getString("name");
        streamUrl = extras.getString("streamurl");
        streamId = extras.getString("stream_id");
        // Ad settings only load when the vadse preference is "yes"; that also sets the static
        // Config.adsEnabled flag and creates the IMA loader that playAd needs. The interval and
        // skip values are parsed as integers.
        if (prefs.contains("vadse") && prefs.getString("vadse", null).equals("yes")) {
            Config.adsEnabled = true;
            vodPrerollUrl = prefs.getString("vpru", null);
            vodMidrollUrl = prefs.getString("vmru", null);
            vodPostrollUrl = prefs.getString("vporu", null);
            seriesPrerollUrl = prefs.getString("spru", null);
            seriesMidrollUrl = prefs.getString("smru", null);
            seriesPostrollUrl = prefs.getString("sporu", null);
            vodMidrollInterval = Integer.parseInt(prefs.getString("vmri", null));
            seriesMidrollInterval = Integer.parseInt(prefs.getString("smri", null));
            adSkipSeconds = Integer.parseInt(prefs.getString("prsa", null));
            Context applicationContext = getApplicationContext();
            ImaAdsLoader.DefaultImaFactory imaFactory = new ImaAdsLoader.DefaultImaFactory();
            adsLoader = new ImaAdsLoader(applicationContext,
                    new ImaUtil.Configuration(10000L, -1, -1, true, true, -1), imaFactory);
            String appName = "";
            try {
                // URLEncoder turns spaces into "+", which are replaced by "%20", so "My App"
                // becomes "My%20App" in the ad query.
                appName = URLEncoder.encode(getString(2131951648), "UTF-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                // leave the app name empty
            }
            new WebView(context).getSettings().getUserAgentString();
            // adParams carries the Unix time in seconds, the stored external IP, bundle id, app
            // name, ad id and channel name.
            adParams = "&cd=" + String.valueOf(System.currentTimeMillis() / 1000L) + "&ip="
                    + prefs.getString("external_ip", null) + "&app_bundle=pe.hf.odxplayer&app_name=" + appName
                    + "&did=" + prefs.getString("device_ad_id", null) + "&content_title=" + channelName;
        }
        // The split layout is applied before the category is known; film, series and full-screen
        // live starts then call toggleFullScreen.
        showEpgView();
        if (prefs.contains("whichPanel")) {
            AppSettings.getInstance().putString("ORT_WHICH_PANEL", prefs.getString("whichPanel", null));
        }
        // Per-category setup: films and series go full screen without the channel panel, while
        // live categories load channel and category lists and pick the guide or full screen
        // layout. A per-category player preference overwrites ORT_WHICH_PLAYER for later reads.
        String category = AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV");
        switch (category) {
            case "SERIES": {
                epgVisible = "0";
                toggleFullScreen();
                titleText.setText(channelName);
                programDesc = extras.getString("program_desc");
                channelPanel.setVisibility(View.GONE);
                // The channel buttons zap live channels; films and series have no channel list.
                channelUpButton.setVisibility(View.GONE);
                channelDownButton.setVisibility(View.GONE);
                programDescText.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                // The series branch reads the "position" extra as the episode index used by
                // playNextEpisode.
                SeriesActivity.episodeIndex = Integer.parseInt(extras.getString("position"));
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_series")) {
                    if (prefs.getString("whichplayer_series", null).equals("EXO")) {
                        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }
                showMediaControls();
                String poster = extras.getString("movie_poster_from_list");
                Glide.with(context).load(poster).centerCrop().placeholder(2131232829).into(posterImage);
                break;
            }
            case "TV":
            case "FAV":
            case "RADIO":
            case "CATCHUP": {
                channelPosition = Integer.parseInt(extras.getString("position"));
                seekBar.setFocusable(false);
                if (prefs.contains("whichplayer_tv")) {
                    if (prefs.getString("whichplayer_tv", null).equals("EXO")) {
                        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }
                ArrayList channelRows = LiveTvLists.getChannels(context, false, "all", "default",
                        AppSettings.getInstance().getString("ORT_CAT_NAME", ""));
                channels = new JSONArray(channelRows);
                ArrayList categoryRows = LiveTvLists.getCategories(context);
                // Both arrays are sized from the categories array; a row that fails to parse
                // leaves null at its index.
                categoryIds = new String[(categories = new JSONArray(categoryRows)).length()];
                categoryNames = new String[categories.length()];
                for (int i = 0; i < categories.length(); i++) {
                    try {
                        JSONObject jsonObject = categories.getJSONObject(i);
                        categoryNames[i] = jsonObject.getString("category_name");
                        categoryIds[i] = jsonObject.getString("category_id");
                    } catch (JSONException e) {
                        // skip a malformed category
                    }
                }
                // For "recent search" the category index is fixed at 1 and the recent searches are
                // loaded.
                if (AppSettings.getInstance().getString("ORT_CAT_NAME", "").toLowerCase().equals("recent search")) {
                    categoryIndex = 1;
                    recentSearches = Methods.getRecentSearches(context);
                } else {
                    // A category name not in the list (indexOf -1) opens index 0, "All".
                    categoryIndex = Math.max(0,
                            Arrays.asList(categoryNames).indexOf(AppSettings.getInstance().getString("ORT_CAT_NAME", "")));
                }
                currentCategoryName = categoryNames[categoryIndex];
                if (Setting.equals("ORT_LIVE_TV_EPG_MODE", "yes", "yes")) {
                    epgVisible = "1";
                    // The last-channel flag is consumed once: it is cleared and the channel opens
                    // full screen instead of in the guide layout.
                    if (AppSettings.getInstance().getBoolean("ORT_isLoadLastLiveTVChannel", false)) {
                        AppSettings.getInstance().putBoolean("ORT_isLoadLastLiveTVChannel", false);
                        epgVisible = "0";
                        toggleFullScreen();
                    }
                } else {
                    epgVisible = "0";
                    toggleFullScreen();
                }
                // Media controls for live TV are hidden unless the livetv_mediacontrol preference
                // exists and is not "off".
                if (prefs.contains("livetv_mediacontrol")) {
                    if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                        hideMediaControls();
                    } else {
                        showMediaControls();
                    }
                } else {
                    hideMediaControls();
                }
                new LoadChannelsTask(this, null).execute(new Void[0]);
                break;
            }
            case "VOD": {
                epgVisible = "0";
                toggleFullScreen();
                titleText.setText(channelName);
                programDesc = extras.getString("program_desc");
                channelPanel.setVisibility(View.GONE);
                // The channel buttons zap live channels; films and series have no channel list.
                channelUpButton.setVisibility(View.GONE);
                channelDownButton.setVisibility(View.GONE);
                programDescText.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                isTrailer = extras.getString("isTrailer");
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_vod")) {
                    if (prefs.getString("whichplayer_vod", null).equals("EXO")) {
                        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }
                showMediaControls();
                String poster = extras.getString("movie_poster_from_list");
                Glide.with(context).load(poster).centerCrop().placeholder(2131232829).into(posterImage);
                break;
            }
            default:
                break;
        }
        titleText.setText(channelName);
        // Read for every category, so every launch intent must carry a numeric "position" extra.
        channelPosition = Integer.parseInt(extras.getString("position"));
        playerView = (StyledPlayerView) findViewById(2131427804);
        (adPlayerView = (StyledPlayerView) findViewById(2131427805)).setVisibility(View.GONE);
        adPlayerView.setUseController(false);
        adPlayerView.setFocusable(false);
        (adContainer = (FrameLayout) findViewById(2131427329)).setVisibility(View.GONE);
        // Engine-specific setup must come before the start calls at the end of onCreate, which
        // read resizeMode, the caching options and the buffer fields.
        String playerType = AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO");
        if (!playerType.equals("EXO")) {
            if (playerType.equals("VLC")) {
                if (prefs.contains("video_resize_vlc")) {
                    resizeMode = Integer.parseInt(prefs.getString("video_resize_vlc", null));
                } else {
                    // Without a preference VLC uses mode 4, which applyVlcAspectRatio maps to
                    // fill.
                    resizeMode = 4;
                }
                if (prefs.contains("plyer_vlc_buffer") && prefs.getString("plyer_vlc_buffer", null) != null) {
                    StringBuilder builder = new StringBuilder("--live-caching=");
                    liveCaching = Setting.appendPreference(prefs, "plyer_vlc_buffer", null, builder);
                    fileCaching = "--file-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    networkCaching = "--network-caching=" + prefs.getString("plyer_vlc_buffer", null);
                }
                if (prefs.contains("hide_recording")) {
                    if (prefs.getString("hide_recording", null).equals("yes")) {
                        recordButton.setVisibility(View.GONE);
                    } else {
                        recordButton.setVisibility(View.VISIBLE);
                    }
                }
                playerView.setVisibility(View.GONE);
            }
        } else {
            subtitleButton.setVisibility(View.VISIBLE);
            vodControls.setVisibility(View.VISIBLE);
            audioTrackButton.setVisibility(View.VISIBLE);
            videoTrackButton.setVisibility(View.VISIBLE);
            playerView.setUseController(false);
            if (prefs.contains("video_resize_exo")) {
                resizeMode = Integer.parseInt(prefs.getString("video_resize_exo", null));
            } else {
                // Without a preference ExoPlayer uses resize mode 3.
                resizeMode = 3;
            }
            if (prefs.contains("plyer_exo_buffer") && prefs.getString("plyer_exo_buffer", null) != null) {
                int buffer = Integer.parseInt(prefs.getString("plyer_exo_buffer", null));
                maxBufferMs = buffer;
                // A buffer of 0 selects the smallest values, 1 and 2 ms with no start thresholds;
                // otherwise the minimum is the value and the maximum two more.
                if (buffer == 0) {
                    minBufferMs = 1;
                    maxBufferMs = 2;
                    bufferForPlaybackMs = 0;
                    bufferForPlaybackAfterRebufferMs = 0;
                } else {
                    minBufferMs = buffer;
                    maxBufferMs = buffer + 2;
                    bufferForPlaybackMs = 2500;
                    bufferForPlaybackAfterRebufferMs = 5000;
                }
            }
        }
        // The announcement strip starts transparent; showAnnouncement makes it visible.
        announcementLayout.setAlpha(0.0F);
        // PlayerClickListener and PlayerFocusListener take a kind number so one class serves
        // several buttons; each number is used by only one button of its listener type.
        epgToggleButton.setOnClickListener(new PlayerClickListener(this, 12));
        searchButton.setOnClickListener(new PlayerClickListener(this, 13));
        subtitleButton.setOnClickListener(new SubtitleButtonListener(this));
        settingsButton.setOnClickListener(new PlayerClickListener(this, 0));
        audioTrackButton.setOnClickListener(new PlayerClickListener(this, 1));
        videoTrackButton.setOnClickListener(new PlayerClickListener(this, 2));
        epgButton.setOnClickListener(new PlayerClickListener(this, 3));
        rewindButton.setOnClickListener(new PlayerClickListener(this, 4));
        forwardButton.setOnClickListener(new PlayerClickListener(this, 5));
        playPauseButton.setOnClickListener(new PlayerClickListener(this, 6));
        optionsButton.setOnClickListener(new OptionsButtonListener(this));
        recordButton.setOnClickListener(new PlayerClickListener(this, 7));
        subtitleButton.setOnFocusChangeListener(new PlayerFocusListener(this, 0));
        settingsButton.setOnFocusChangeListener(new PlayerFocusListener(this, 1));
        audioTrackButton.setOnFocusChangeListener(new PlayerFocusListener(this, 2));
        videoTrackButton.setOnFocusChangeListener(new PlayerFocusListener(this, 3));
        epgButton.setOnFocusChangeListener(new PlayerFocusListener(this, 4));
        rewindButton.setOnFocusChangeListener(new PlayerFocusListener(this, 5));
        forwardButton.setOnFocusChangeListener(new PlayerFocusListener(this, 6));
        playPauseButton.setOnFocusChangeListener(new PlayerFocusListener(this, 7));
        optionsButton.setOnFocusChangeListener(new PlayerFocusListener(this, 8));
        recordButton.setOnFocusChangeListener(new PlayerFocusListener(this, 9));
        seekBar.setOnFocusChangeListener(new PlayerFocusListener(this, 10));
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 0));
        volumeSeekBar.setFocusable(true);
        volumeSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 1));
        vodVolumeSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 2));
        // The agent preference "http" selects the system http.agent property, any other value is
        // used as the agent itself, and with no preference the agent stays empty.
        if (prefs.contains("agent")) {
            if (prefs.getString("agent", null).equals("http")) {
                userAgent = System.getProperty("http.agent");
            } else {
                userAgent = prefs.getString("agent", null);
            }
        }
        // Playback starts only now, after the views, buffer settings and user agent are ready.
        String startPlayer = AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO");
        if (!startPlayer.equals("EXO")) {
            if (startPlayer.equals("VLC")) {
                playWithVlc(streamUrl);
            }
        } else {
            playWithExoPlayer(streamUrl);
        }
        // The announcement check runs after announcementInterval minutes, 60000 ms for "1"; any
        // earlier check on this handler is removed first.
        Handler checkHandler = this.announcementCheckHandler;
        if (checkHandler != null) {
            checkHandler.removeCallbacks(announcementCheckTask);
        }
        (this.announcementCheckHandler = new Handler(Looper.getMainLooper())).postDelayed(
                announcementCheckTask = new PlayerTask(this, 5), Integer.parseInt(announcementInterval) * 60000);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppSettings.getInstance().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        AppSettings.getInstance().putBoolean("ORT_isUpdateUserInfoRequired", true);
        AppSettings.getInstance().putString("ORT_USER_ONLINE_STATUS", "no");
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayers();
        cancelTasks();
        // The VLC player is released here even when releasePlayers skipped it because the setting
        // names ExoPlayer.
        MediaPlayer player = vlcPlayer;
        if (player != null) {
            player.release();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV").equals("TV")) {
            CategoriesActivity.reloadRequired = true;
            SharedPreferences.Editor lastChannelEditor = prefs.edit();
            lastChannelEditor.putString("last_profile", AppSettings.getInstance().getString("ORT_PROFILE", "Default (XC)"));
            lastChannelEditor.putString("last_channel_name", channelName);
            lastChannelEditor.apply();
            // apply already schedules the write; commit then writes synchronously as well.
            lastChannelEditor.commit();
        }
        BroadcastReceiver receiver = messageReceiver;
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        Handler handler = subtitleHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("XCIPTV_TAG", "Keycode: " + keyCode);
        switch (keyCode) {
            // With guide mode on: an open overlay is closed first; films and series save the
            // resume point (not for trailers) and exit; full-screen live TV returns to the guide;
            // live TV in the guide exits. With guide mode off, films and series close the overlay
            // or exit, full-screen live TV exits and the guide layout goes full screen.
            case KeyEvent.KEYCODE_BACK:
                channelInfoLayout.setVisibility(View.GONE);
                if (AppSettings.getInstance().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (controlsOverlay.isShown()) {
                        controlsOverlay.setVisibility(View.GONE);
                    } else if (!Setting.equals("ORT_WHICH_CAT", "TV", "TV") && !Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
                        if (isTrailer.equals("no")) {
                            saveResumePosition();
                        }
                        cancelTasks();
                        releasePlayers();
                        finish();
                    } else if (epgVisible.equals("0")) {
                        controlsOverlay.setVisibility(View.GONE);
                        toggleFullScreen();
                    } else {
                        cancelTasks();
                        releasePlayers();
                        finish();
                    }
                } else if (!Setting.equals("ORT_WHICH_CAT", "TV", "TV") && !Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
                    if (controlsOverlay.isShown()) {
                        controlsOverlay.setVisibility(View.GONE);
                    } else {
                        if (isTrailer.equals("no")) {
                            saveResumePosition();
                        }
                        cancelTasks();
                        releasePlayers();
                        finish();
                    }
                } else if (epgVisible.equals("0")) {
                    cancelTasks();
                    releasePlayers();
                    finish();
                } else {
                    toggleFullScreen();
                }
                return true;
            // Ignored during ads. The first press only hides a visible seek hint; otherwise
            // ExoPlayer toggles using playbackState and VLC toggles on isPlaying, and pausing also
            // shows the controls.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (!adPlaying) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (seekHintShown.equals("yes")) {
                        hideSeekHint();
                    } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                        if (playbackState.equals("paused")) {
                            exoPlayer.setPlayWhenReady(true);
                            exoPlayer.getPlaybackState();
                            playbackState = "playing";
                            playPauseButton.setBackgroundResource(2131232103);
                            restartControlsTimer();
                        } else {
                            showControls();
                            pauseExoPlayer();
                            playbackState = "paused";
                            playPauseButton.setBackgroundResource(2131232104);
                        }
                    } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                        if (vlcPlayer.isPlaying()) {
                            showControls();
                            vlcPlayer.pause();
                            playPauseButton.setBackgroundResource(2131232104);
                            playPauseButton.requestFocus();
                        } else {
                            restartControlsTimer();
                            vlcPlayer.play();
                            playPauseButton.setBackgroundResource(2131232103);
                        }
                    }
                }
                return true;
            // The stop key behaves as a play or pause toggle with the same rules.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (!adPlaying) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (seekHintShown.equals("yes")) {
                        hideSeekHint();
                    } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                        if (playbackState.equals("paused")) {
                            exoPlayer.setPlayWhenReady(true);
                            exoPlayer.getPlaybackState();
                            playbackState = "playing";
                            playPauseButton.setBackgroundResource(2131232103);
                            restartControlsTimer();
                        } else {
                            showControls();
                            pauseExoPlayer();
                            playbackState = "paused";
                            playPauseButton.setBackgroundResource(2131232104);
                            playPauseButton.requestFocus();
                        }
                    } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                        if (vlcPlayer.isPlaying()) {
                            vlcPlayer.pause();
                            playPauseButton.setBackgroundResource(2131232104);
                            playPauseButton.requestFocus();
                        } else {
                            vlcPlayer.play();
                            playPauseButton.setBackgroundResource(2131232103);
                            restartControlsTimer();
                        }
                    }
                }
                return true;
            // Rewind and fast forward jump 15 s; the left and right keys jump 10 s.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (!adPlaying) {
                    seekBackward(15000);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (!adPlaying) {
                    seekForward(15000);
                }
                return true;
            // On live TV and favourites the up key goes to the previous channel. In films and
            // series, with controls and next-episode panel hidden, it raises the volume by 0.1 for
            // ExoPlayer or 10 for VLC (not on TV boxes) and saves it as a whole percent.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (Setting.equals("ORT_WHICH_CAT", "TV", "TV") || Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
                    previousChannel();
                } else if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD") || Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                    if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                        if (!controlsVisible && !nextEpisodeVisible) {
                            ExoPlayer player = exoPlayer;
                            player.verifyApplicationThread();
                            float current = volume = player.volume;
                            vodVolumeSeekBar.setProgress((int) (current * 100.0F));
                            vodVolumeLayout.setVisibility(View.VISIBLE);
                            // Raising only starts below the maximum, so from 0.95 one press gives
                            // 1.05; the saved percent is truncated by the int cast.
                            if (volume < 1.0F) {
                                scheduleVolumeHide();
                                float raised = volume += 0.1F;
                                exoPlayer.setVolume(raised);
                                vodVolumeSeekBar.setProgress((int) (volume * 100.0F));
                                editor.putString("last_volume", String.valueOf((int) (volume * 100.0F)));
                                editor.commit();
                            }
                        }
                    } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox() && !controlsVisible
                            && !nextEpisodeVisible) {
                        float current = volume = vlcPlayer.getVolume();
                        vodVolumeSeekBar.setProgress((int) current);
                        vodVolumeLayout.setVisibility(View.VISIBLE);
                        if (volume < 100.0F) {
                            scheduleVolumeHide();
                            float raised = volume += 10.0F;
                            vlcPlayer.setVolume((int) raised);
                            vodVolumeSeekBar.setProgress((int) volume);
                            editor.putString("last_volume_vlc", String.valueOf((int) volume));
                            editor.commit();
                        }
                    }
                }
                return true;
            // Mirror of the up key: the next channel for live TV, lower volume for films and
            // series, only while the volume is above 0.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (Setting.equals("ORT_WHICH_CAT", "TV", "TV") || Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
                    nextChannel();
                } else if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD") || Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                    if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                        if (!controlsVisible && !nextEpisodeVisible) {
                            ExoPlayer player = exoPlayer;
                            player.verifyApplicationThread();
                            float current = volume = player.volume;
                            vodVolumeSeekBar.setProgress((int) (current * 100.0F));
                            vodVolumeLayout.setVisibility(View.VISIBLE);
                            if (volume > 0.0F) {
                                scheduleVolumeHide();
                                float lowered = volume -= 0.1F;
                                exoPlayer.setVolume(lowered);
                                vodVolumeSeekBar.setProgress((int) (volume * 100.0F));
                                editor.putString("last_volume", String.valueOf((int) (volume * 100.0F)));
                                editor.commit();
                            }
                        }
                    } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox() && !controlsVisible
                            && !nextEpisodeVisible) {
                        float current = volume = vlcPlayer.getVolume();
                        vodVolumeSeekBar.setProgress((int) current);
                        vodVolumeLayout.setVisibility(View.VISIBLE);
                        if (volume > 0.0F) {
                            scheduleVolumeHide();
                            float lowered = volume -= 10.0F;
                            vlcPlayer.setVolume((int) lowered);
                            vodVolumeSeekBar.setProgress((int) volume);
                            editor.putString("last_volume_vlc", String.valueOf((int) volume));
                            editor.commit();
                        }
                    }
                }
                return true;
            // While the guide shows, left goes to the previous category. Otherwise, with the
            // overlay hidden, it lowers the volume on live TV and favourites, or in films and
            // series shows the rewind mark, seeks back 10 s and posts DelayedPlayerAction kind 2
            // for 2 s later.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - KEYCODE_DPAD_LEFT");
                if (epgVisible.equals("1")) {
                    previousCategory();
                } else if (!controlsOverlay.isShown()) {
                    if (!Setting.equals("ORT_WHICH_CAT", "TV", "VOD") && !Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                            if (!controlsVisible && !nextEpisodeVisible && (Setting.equals("ORT_WHICH_CAT", "TV", "TV")
                                    || Setting.equals("ORT_WHICH_CAT", "TV", "FAV"))) {
                                ExoPlayer player = exoPlayer;
                                player.verifyApplicationThread();
                                float current = volume = player.volume;
                                volumeSeekBar.setProgress((int) (current * 100.0F));
                                volumeLayout.setVisibility(View.VISIBLE);
                                if (volume > 0.0F) {
                                    scheduleVolumeHide();
                                    float lowered = volume -= 0.1F;
                                    exoPlayer.setVolume(lowered);
                                    volumeSeekBar.setProgress((int) (volume * 100.0F));
                                    editor.putString("last_volume", String.valueOf((int) (volume * 100.0F)));
                                    editor.commit();
                                }
                            }
                        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox() && !controlsVisible
                                && !nextEpisodeVisible && (Setting.equals("ORT_WHICH_CAT", "TV", "TV")
                                || Setting.equals("ORT_WHICH_CAT", "TV", "FAV"))) {
                            float current = volume = vlcPlayer.getVolume();
                            volumeSeekBar.setProgress((int) current);
                            volumeLayout.setVisibility(View.VISIBLE);
                            if (volume > 0.0F) {
                                scheduleVolumeHide();
                                float lowered = volume -= 10.0F;
                                vlcPlayer.setVolume((int) lowered);
                                volumeSeekBar.setProgress((int) volume);
                                editor.putString("last_volume_vlc", String.valueOf((int) volume));
                                editor.commit();
                            }
                        }
                    } else {
                        rewindIndicator.setVisibility(View.VISIBLE);
                        seekBackward(10000);
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedPlayerAction(this, 2), 2000L);
                    }
                }
                return true;
            // Mirror of the left key: next category, higher volume or a 10 s forward seek with
            // DelayedPlayerAction kind 3.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - KEYCODE_DPAD_RIGHT");
                if (epgVisible.equals("1")) {
                    nextCategory();
                } else if (!controlsOverlay.isShown()) {
                    if (!Setting.equals("ORT_WHICH_CAT", "TV", "VOD") && !Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                            if (!controlsVisible && !nextEpisodeVisible && (Setting.equals("ORT_WHICH_CAT", "TV", "TV")
                                    || Setting.equals("ORT_WHICH_CAT", "TV", "FAV"))) {
                                ExoPlayer player = exoPlayer;
                                player.verifyApplicationThread();
                                float current = volume = player.volume;
                                volumeSeekBar.setProgress((int) (current * 100.0F));
                                volumeLayout.setVisibility(View.VISIBLE);
                                if (volume < 1.0F) {
                                    scheduleVolumeHide();
                                    float raised = volume += 0.1F;
                                    exoPlayer.setVolume(raised);
                                    volumeSeekBar.setProgress((int) (volume * 100.0F));
                                    editor.putString("last_volume", String.valueOf((int) (volume * 100.0F)));
                                    editor.commit();
                                }
                                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volume);
                            }
                        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox() && !controlsVisible
                                && !nextEpisodeVisible && (Setting.equals("ORT_WHICH_CAT", "TV", "TV")
                                || Setting.equals("ORT_WHICH_CAT", "TV", "FAV"))) {
                            volume = vlcPlayer.getVolume();
                            Log.d("XCIPTV_TAG",
                                    "VLC current volume ----------------------------" + String.valueOf(volume));
                            volumeSeekBar.setProgress((int) volume);
                            volumeLayout.setVisibility(View.VISIBLE);
                            if (volume < 100.0F) {
                                scheduleVolumeHide();
                                float raised = volume += 10.0F;
                                vlcPlayer.setVolume((int) raised);
                                volumeSeekBar.setProgress((int) volume);
                                editor.putString("last_volume_vlc", String.valueOf((int) volume));
                                editor.commit();
                            }
                        }
                    } else {
                        forwardIndicator.setVisibility(View.VISIBLE);
                        seekForward(10000);
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedPlayerAction(this, 3), 2000L);
                    }
                }
                return true;
            // Ignored during ads. In guide mode the centre key only shows controls when the guide
            // is hidden; otherwise it toggles the layout.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!adPlaying) {
                    if (Setting.equals("ORT_LIVE_TV_EPG_MODE", "yes", "yes")) {
                        if (!epgVisible.equals("1")) {
                            showControls();
                        }
                    } else {
                        toggleFullScreen();
                    }
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        releasePlayers();
        setIntent(intent);
    }

    @Override
    public final void onPause() {
        AppSettings.getInstance().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Registers the local broadcast receiver for the program and message action once, and
        // marks the activity visible and the user online.
        super.onResume();
        AppSettings.getInstance().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        playPauseButton.setBackgroundResource(2131232103);
        BroadcastReceiver receiver = messageReceiver;
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
            receiverRegistered = true;
        }
        AppSettings.getInstance().putBoolean("ORT_isUpdateUserInfoRequired", true);
        AppSettings.getInstance().putString("ORT_USER_ONLINE_STATUS", "yes");
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppSettings.getInstance().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppSettings.getInstance().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onStop()...");
        playPauseButton.setBackgroundResource(2131232104);
        Log.v("XCIPTV_TAG", "onDestroy()...");
        PlayerTask task = this.announcementTask;
        if (task != null) {
            announcementHandler.removeCallbacks(task);
        }
        Handler checkHandler = this.announcementCheckHandler;
        if (checkHandler != null) {
            checkHandler.removeCallbacks(announcementCheckTask);
        }
        releasePlayers();
        cancelTasks();
        finish();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (!Methods.isTvBox() || !Methods.isTelevision(this.activity))) {
            // From API 30 the insets controller hides both bars with transient behaviour; older
            // versions use system UI flags.
            if (Build.VERSION.SDK_INT >= 30) {
                SystemBarsHelper.disableDecorFitting(getWindow());
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController()
                            .hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    SystemBarsHelper.setTransientBehavior(getWindow().getInsetsController());
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // This call replaces the flags set on the line above, so the final state is this
                // immersive, full-screen set.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Sizes the VLC output to the guide window from showEpgView: with width 1920 and density 2
     * that is 864 + 2 = 866 by 483 pixels, at 16:9 with automatic scale.
     */
    public final void fitVlcToEpgWindow() {
        MediaPlayer player = vlcPlayer;
        if (player != null) {
            IVLCVout vlcVout = player.getVLCVout();
            int width = this.screenWidth;
            vlcVout.setWindowSize((int) (width * 0.45) + (int) (density * 1.0F), (int) (width * 0.45 * 0.56));
            vlcPlayer.setAspectRatio("16:9");
            vlcPlayer.setScale(0.0F);
        }
    }

    /**
     * Builds a new LibVLC instance and player for url, attaches it to the surface and starts it
     * according to the category. Spaces are removed from the URL and previous players are released
     * first.
     */
    public final void playWithVlc(String url) {
        if (!streamId.equals(lastStreamId)) {
            lastStreamId = streamId;
            if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD")) {
                programInfoText.setText(programDesc);
            }
            if (Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                programInfoText.setText(programDesc);
                titleText.setText(channelName);
            }
        }
        streamUrl = url.replaceAll(" ", "");
        releasePlayers();
        ArrayList<String> options = new ArrayList<>();
        options.add("--input-fast-seek");
        options.add("--http-reconnect");
        options.add("--repeat");
        options.add("--avcodec-hw=any");
        // OpenSL ES output is used when the device reports it, the Android AudioTrack output
        // otherwise.
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add("--aout=opensles");
        } else {
            options.add("--aout=android_audiotrack");
        }
        options.add("--audio-time-stretch");
        options.add("--avcodec-skip-frame");
        options.add("--avcodec-skip-idct");
        options.add("--no-ts-trust-pcr");
        options.add("--ts-seek-percent");
        options.add("--no-ts-cc-check");
        libVlc = new LibVLC(activity, options);
        (vlcPlayer = new MediaPlayer(libVlc)).setAudioDigitalOutputEnabled(true);
        Media media = new Media(libVlc, Uri.parse(streamUrl));
        // Only the live and network caching options are added to the media, together with the user
        // agent.
        media.addOption(liveCaching);
        media.addOption(networkCaching);
        media.addOption(":http-user-agent=" + userAgent);
        // While recording, the stream is duplicated to the screen and to an MP4 file under
        // rec_path named from the channel's letters and digits plus the current date and time; a
        // recordings row is added before playback.
        if (recording) {
            String fileName = channelName.replaceAll("[^a-zA-Z0-9]", "").replaceAll(" ", "");
            String recordPath = prefs.getString("rec_path", null) + "/" + fileName + Methods.getCurrentDateTime() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + recordPath);
            recordingsDb.addRecording(recordPath, channelName, streamUrl, "Recorded", "0", Methods.getCurrentDate());
            media.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=" + recordPath + "}}");
        }
        // Hardware decoding is on unless the vlc_hw preference exists and is not "yes".
        if (prefs.contains("vlc_hw")) {
            if (prefs.getString("vlc_hw", null).equals("yes")) {
                media.setHWDecoderEnabled(true, false);
            } else {
                media.setHWDecoderEnabled(false, false);
            }
        } else {
            media.setHWDecoderEnabled(true, false);
        }
        vlcPlayer.setMedia(media);
        IVLCVout vlcVout = vlcPlayer.getVLCVout();
        vlcVout.setVideoView(vlcSurface);
        vlcVout.attachViews();
        // The output window must match the layout: the guide window size in "epg" mode, the full
        // screen otherwise.
        if (viewMode.equals("epg")) {
            fitVlcToEpgWindow();
        } else {
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                player.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyVlcAspectRatio(true);
            }
        }
        vlcPlayer.setEventListener(new PlayerEventListener(this));
        applyVlcAspectRatio(true);
        // Live channels and favourites play immediately. Films and series check for a stored
        // resume point, and other categories, such as radio and catch-up, are not started here.
        if (!AppSettings.getInstance().getString("ORT_WHICH_CAT", "TV").equals("TV")
                && !Setting.equals("ORT_WHICH_CAT", "TV", "FAV")) {
            if (Setting.equals("ORT_WHICH_CAT", "TV", "VOD")) {
                programInfoText.setText(programDesc);
                if (isTrailer.equals("no")) {
                    ContentDatabase db = this.contentDb;
                    StringBuilder builder = new StringBuilder();
                    Setting.append("ORT_PROFILE_ID", "", builder, "-");
                    if ((this.resumePosition = db.getResumePosition(builder.append(streamId).toString())) > 0) {
                        prerollPlayed = true;
                        ContentDatabase resumeDb = this.contentDb;
                        StringBuilder resumeBuilder = new StringBuilder();
                        Setting.append("ORT_PROFILE_ID", "", resumeBuilder, "-");
                        resumeDb.deleteResumePosition(resumeBuilder.append(streamId).toString());
                        // Playing and then pausing opens the media without running it while the
                        // resume dialog waits.
                        vlcPlayer.play();
                        vlcPlayer.pause();
                        showResumeDialog();
                    } else {
                        startPlayback();
                    }
                } else {
                    prerollPlayed = true;
                    startPlayback();
                }
                startProgressUpdates();
            } else if (Setting.equals("ORT_WHICH_CAT", "TV", "SERIES")) {
                programInfoText.setText(programDesc);
                ContentDatabase db = this.contentDb;
                StringBuilder builder = new StringBuilder();
                Setting.append("ORT_PROFILE_ID", "", builder, "-");
                if ((this.resumePosition = db.getResumePosition(builder.append(streamId).toString())) > 0) {
                    prerollPlayed = true;
                    ContentDatabase resumeDb = this.contentDb;
                    StringBuilder resumeBuilder = new StringBuilder();
                    Setting.append("ORT_PROFILE_ID", "", resumeBuilder, "-");
                    resumeDb.deleteResumePosition(resumeBuilder.append(streamId).toString());
                    vlcPlayer.play();
                    vlcPlayer.pause();
                    showResumeDialog();
                } else {
                    startPlayback();
                }
                startProgressUpdates();
            }
        } else {
            vlcPlayer.play();
        }
    }

    /**
     * Maps resizeMode to VLC aspect settings: 0 best fit, 1 16:9, 2 4:3, 3 original size at scale
     * 1, 4 fill using the screen ratio, e.g. "1920:1080". Other modes change nothing and have an
     * empty label, and when silent is false a toast shows "ZOOM: " with the label.
     */
    public final void applyVlcAspectRatio(boolean silent) {
        MediaPlayer player = vlcPlayer;
        String label;
        if (player != null) {
            int mode = resizeMode;
            if (mode == 0) {
                player.setAspectRatio(null);
                vlcPlayer.setScale(0.0F);
                label = "BEST FIT";
            } else if (mode == 1) {
                label = "16:9";
                player.setAspectRatio("16:9");
                vlcPlayer.setScale(0.0F);
            } else if (mode != 2) {
                if (mode == 3) {
                    player.setAspectRatio(null);
                    vlcPlayer.setScale(1.0F);
                    label = "ORIGINAL SIZE";
                } else if (mode == 4) {
                    player.setAspectRatio(screenWidth + ":" + screenHeight);
                    vlcPlayer.setScale(0.0F);
                    label = "FILL";
                } else {
                    label = "";
                }
            } else {
                label = "4:3";
                player.setAspectRatio("4:3");
                vlcPlayer.setScale(0.0F);
            }
        } else {
            label = "";
        }
        if (!silent) {
            Toast.makeText(this, "ZOOM: ".concat(label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows message in the same dialog layout as the broadcast message; its OK button only
     * dismisses the dialog.
     */
    public final void showInfoDialog(String message) {
        PlayStreamEPGActivity context = this.activity;
        View view = LayoutInflater.from(context).inflate(2131624193, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        ((TextView) Setting.setDialogView(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, view,
                2131428618)).setText(message);
        Button button = (Button) view.findViewById(2131427644);
        button.setText("OK");
        button.setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }

    /**
     * Picks the ExoPlayer media source from the URL's last path segment: "index.m3u8" infers HLS,
     * ".mpd" DASH, ".ism" SmoothStreaming and "123.ts" a progressive source. DASH and
     * SmoothStreaming always use their own factories; type 3 throws.
     */
    public final MediaSource buildMediaSource(Uri uri, DataSource.Factory factory) {
        Log.d("XCIPTV_TAG", "------------exoplayerTypeSource---------------" + sourceType);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        synchronized (extractorsFactory) {
            extractorsFactory.z = 1;
        }
        extractorsFactory.b(8);
        extractorsFactory.b(1);
        // content type: 0 DASH, 1 SmoothStreaming, 2 HLS, 4 other
        int type = Util.inferContentType(uri.getLastPathSegment());
        if (type == C.CONTENT_TYPE_DASH) {
            return new DashMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
        }
        if (type == C.CONTENT_TYPE_SS) {
            return new SsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
        }
        // sourceType sticks once set: after "other", an HLS URL still gets a progressive source,
        // and after "hls" an unrecognised URL still gets an HLS source.
        if (type == C.CONTENT_TYPE_HLS) {
            if (sourceType.equals("") || sourceType.equals("hls")) {
                sourceType = "hls";
                Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(factory);
                hlsFactory.allowChunklessPreparation = true;
                // HLS sources may prepare without downloading chunks first, using an HLS extractor
                // factory with fixed flags.
                hlsFactory.extractorFactory = new DefaultHlsExtractorFactory(9, false);
                return hlsFactory.createMediaSource(MediaItem.fromUri(uri));
            }
            if (sourceType.equals("other")) {
                Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                sourceType = "other";
                S.d_2 extractorFactory = new S.d_2(extractorsFactory, 19);
                Object lock = new Object();
                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                MediaItem mediaItem = MediaItem.fromUri(uri);
                // A MediaItem built with fromUri carries no DRM configuration, so the
                // DRM_UNSUPPORTED branch is the one taken.
                MediaItem.DrmConfiguration drmConfig = mediaItem.localConfiguration.drmConfiguration;
                DrmSessionManager drmSessionManager;
                if (drmConfig != null && Util.SDK_INT >= 18) {
                    synchronized (lock) {
                        DefaultDrmSessionManager manager = null;
                        if (!Util.areEqual(drmConfig, null)) {
                            manager = DefaultDrmSessionManagerProvider.createManager(drmConfig);
                        }
                        Objects.requireNonNull(manager);
                        drmSessionManager = manager;
                    }
                } else {
                    drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                }
                return new ProgressiveMediaSource(mediaItem, factory, extractorFactory, drmSessionManager, loadErrorPolicy,
                        ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
            }
        } else if (type != C.CONTENT_TYPE_OTHER) {
            throw new IllegalStateException("Unsupported type: " + type);
        }
        // A URL whose type is "other" uses a progressive source unless an earlier call chose HLS.
        if (sourceType.equals("") || sourceType.equals("other")) {
            sourceType = "other";
            Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
            S.d_2 extractorFactory = new S.d_2(extractorsFactory, 19);
            Object lock = new Object();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem mediaItem = MediaItem.fromUri(uri);
            MediaItem.DrmConfiguration drmConfig = mediaItem.localConfiguration.drmConfiguration;
            DrmSessionManager drmSessionManager;
            if (drmConfig != null && Util.SDK_INT >= 18) {
                synchronized (lock) {
                    DefaultDrmSessionManager manager = null;
                    if (!Util.areEqual(drmConfig, null)) {
                        manager = DefaultDrmSessionManagerProvider.createManager(drmConfig);
                    }
                    Objects.requireNonNull(manager);
                    drmSessionManager = manager;
                }
            } else {
                drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            }
            return new ProgressiveMediaSource(mediaItem, factory, extractorFactory, drmSessionManager, loadErrorPolicy,
                    ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
        }
        if (sourceType.equals("hls")) {
            sourceType = "hls";
            Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(factory);
            hlsFactory.allowChunklessPreparation = true;
            hlsFactory.extractorFactory = new DefaultHlsExtractorFactory(9, false);
            return hlsFactory.createMediaSource(MediaItem.fromUri(uri));
        }
        throw new IllegalStateException("Unsupported type: " + type);
    }

    /**
     * Advances the shared episode index and plays that episode, or finishes when the list is
     * exhausted. The index is moved before any JSON read, so it also advances when the episode
     * fails to load.
     */
    public final void playNextEpisode() {
        nextEpisodeVisible = false;
        nextEpisodePanel.setVisibility(View.GONE);
        if (++SeriesActivity.episodeIndex < SeriesActivity.episodes.length()) {
            String username = Encrypt.decrypt(profile.username);
            String password = Encrypt.decrypt(profile.password);
            try {
                JSONObject episode = SeriesActivity.episodes.getJSONObject(SeriesActivity.episodeIndex);
                // The base is the series portal setting when it is not "no", else the decrypted
                // server, followed by "/series/", user and password; id and container extension
                // complete it unless direct_source is non-empty.
                streamUrl = (!AppSettings.getInstance().getString("ORT_SERIES_PORTAL", "no").equals("no")
                        ? AppSettings.getInstance().getString("ORT_SERIES_PORTAL", "no")
                        : Encrypt.decrypt(profile.serverUrl)) + "/series/" + username + "/" + password + "/";
                if (episode.getString("direct_source").equals("")) {
                    streamUrl = streamUrl + episode.getString("id") + "." + episode.getString("container_extension");
                } else {
                    streamUrl = episode.getString("direct_source");
                }
                Context context = this.activity;
                // The description reads as the season resource label, the season number, the
                // episode label and the episode number.
                programDesc = new StringBuilder().append(context.getString(2131952037)).append(": ")
                        .append(episode.getString("season")).append(" ").append(context.getString(2131951963))
                        .append(": ").append(episode.getString("episode_num")).toString();
                channelName = episode.getString("title");
                streamId = episode.getString("id");
                titleText.setText(channelName);
            } catch (JSONException e) {
                // An episode missing a field can't be played: the screen closes as after the last one.
                finish();
                return;
            }
            releasePlayers();
            PlayerTask task = this.progressTask;
            if (task != null) {
                progressHandler.removeCallbacks(task);
            }
            // The ad flags are cleared so the new episode can have its own preroll and midroll.
            prerollPlayed = false;
            midrollPlayed = false;
            String playerType = AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO");
            if (!playerType.equals("EXO")) {
                if (playerType.equals("VLC")) {
                    playWithVlc(streamUrl);
                }
            } else {
                playWithExoPlayer(streamUrl);
            }
        } else {
            finish();
        }
    }

    /**
     * Forward seeks are clamped to 2 s before the end, so the seek cannot land past the duration.
     */
    public final void seekForward(int stepMs) {
        // The hide timer restarts first, so seeking keeps the controls visible.
        restartControlsTimer();
        if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long position = exoPlayer.getCurrentPosition();
            long step = stepMs;
            if (position + step > exoPlayer.getDuration()) {
                ExoPlayer player = exoPlayer;
                player.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, player.getDuration() - 2000L);
                hideSeekHint();
                SeekBar bar = this.seekBar;
                bar.setProgress(bar.getProgress());
            } else {
                int target = (int) (exoPlayer.getCurrentPosition() + step);
                exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, target);
                // The seek bar works in whole seconds, so the position in milliseconds is divided
                // by 1000.
                this.seekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC") && vlcPlayer.isPlaying()) {
            long time = vlcPlayer.getTime();
            long step = stepMs;
            if (time + step > vlcPlayer.getLength()) {
                MediaPlayer player = vlcPlayer;
                player.setTime(player.getLength() - 2000L);
            } else {
                MediaPlayer player = vlcPlayer;
                player.setTime(player.getTime() + step);
            }
        }
    }

    /**
     * Backward seeks clamp to the start: ExoPlayer at 7000 ms with a 10000 ms step goes to 1 ms
     * and hides the seek hint, and VLC goes to 0.
     */
    public final void seekBackward(int stepMs) {
        restartControlsTimer();
        if (AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long position = exoPlayer.getCurrentPosition();
            long step = stepMs;
            if (position - step < 0L) {
                exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 1L);
                hideSeekHint();
            } else {
                int target = (int) (exoPlayer.getCurrentPosition() - step);
                exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, target);
                seekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (Setting.equals("ORT_WHICH_PLAYER", "EXO", "VLC") && vlcPlayer.isPlaying()) {
            long time = vlcPlayer.getTime();
            long step = stepMs;
            if (time < step) {
                vlcPlayer.setTime(0L);
            } else {
                MediaPlayer player = vlcPlayer;
                player.setTime(player.getTime() - step);
            }
        }
    }

    /**
     * Shows the stored announcement when its status is "ACTIVE" and schedules PlayerTask kind 7
     * after ann_disappear minutes, e.g. "2" gives 120000 ms. The interval and duration are
     * refreshed from preferences on each call, defaulting to "1".
     */
    public final void showAnnouncement() {
        if (prefs.contains("announcement")) {
            String announcement = prefs.getString("announcement", null);
            String status = prefs.getString("ann_status", null);
            announcementInterval = prefs.getString("ann_interval", "1");
            announcementDuration = prefs.getString("ann_disappear", "1");
            if (status.equals("ACTIVE")) {
                announcementText.setSelected(true);
                announcementText.setText("");
                announcementText.setText(announcement);
                announcementLayout.setAlpha(1.0F);
                PlayerTask task = this.announcementTask;
                if (task != null) {
                    announcementHandler.removeCallbacks(task);
                }
                (announcementHandler = new Handler(Looper.getMainLooper())).postDelayed(
                        this.announcementTask = new PlayerTask(this, 7), Integer.parseInt(announcementDuration) * 60000);
            }
        }
    }

    /**
     * Starts the asynchronous guide request for the server panel; the reply arrives in onResponse
     * under the "getEPGEZS" tag. The counter, the reference time and the row list are reset first,
     * as parseEzServerEpg appends to them.
     */
    public final void loadEzServerEpg() {
        epgCount = 0;
        currentDate = Methods.getCurrentDateTime();
        epgEntries = null;
        epgEntries = new ArrayList<>();
        String channelKey = epgChannelKey;
        // The request carries the decrypted token, the channel name, the current year and the
        // month as both start and end; spaces become %20 and line breaks are removed.
        String url = (Encrypt.decrypt(profile.serverUrl) + "/server/get_epg_info?token="
                + Encrypt.decrypt(prefs.getString("token", null)) + "&ch_name=" + channelKey + "&from_year="
                + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "&from_month=" + Methods.getCurrentMonth()
                + "&to_month=" + Methods.getCurrentMonth()).replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
        try {
            new GetRequest(this, this, "getEPGEZS", url);
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", "XCUpdateContents -- VolleyGETStringRequest Error");
        }
    }

    /**
     * Loads guide rows from the local database, sorts them by start time and fills the guide list
     * and info text. silent "no" also updates the channel, title and time headers, any other value
     * updates only the info text and the list.
     */
    public final void loadEpg(String epgChannelId, String silent) {
        Log.d("XCIPTV_TAG", "-------------------------Calling epgChannelID" + epgChannelId);
        epgEntries = new ArrayList<>();
        Context context = this.activity;
        Glide.with(context).load(streamIcon).centerCrop().placeholder(2131232828).into(posterImage);
        EpgDatabase epgDatabase = new EpgDatabase(context);
        String range = epgDatabase.getEpgRange(epgChannelId);
        ArrayList programmes = new ArrayList<>();
        // Range strings of four characters or fewer are treated as no data, leaving the programme
        // list empty.
        if (range.length() > 4) {
            String[] bounds = Methods.splitRange(12, range);
            programmes.clear();
            programmes = epgDatabase.getProgrammes(bounds[0], bounds[1], epgChannelId);
        }
        if (programmes.size() > 0) {
            for (int i = 0; i < programmes.size(); i++) {
                String start = Methods.convertEpgTime(((Programme) programmes.get(i)).start);
                String stop = Methods.convertEpgTime(((Programme) programmes.get(i)).stop);
                HashMap map = new HashMap<>();
                map.put("title", ((Programme) programmes.get(i)).title);
                map.put("description", ((Programme) programmes.get(i)).description);
                map.put("start", start);
                map.put("end", stop);
                epgEntries.add(map);
            }
        }
        if (epgEntries.size() > 0) {
            Collections.sort(epgEntries, new StartTimeComparator());
        }
        // With no rows a single placeholder row is added so the list is never empty.
        if (epgEntries.size() == 0) {
            if (silent.equals("no")) {
                epgChannelName.setText(channelName.toUpperCase());
                epgProgramTitle.setText(context.getString(2131951959));
                epgProgramTime.setText("");
                programInfoText.setText(context.getString(2131951959));
                programDescText.setVisibility(View.GONE);
            }
            HashMap map = new HashMap<>();
            map.put("title", context.getString(2131951959));
            map.put("description", context.getString(2131951959));
            map.put("start", context.getString(2131952056));
            map.put("end", "");
            epgEntries.add(map);
        } else {
            // Row 0 of the sorted list is taken as the current programme and row 1, if any, as the
            // next.
            String currentTitle = (String) ((HashMap) epgEntries.get(0)).get("title");
            String currentTime;
            if (Setting.equals("ORT_TIME_FORMAT", "12", "24")) {
                currentTime = Methods.formatTime24(context, (String) ((HashMap) epgEntries.get(0)).get("start"),
                        "yyyyMMddHHmmss") + " - "
                        + Methods.formatTime24(context, (String) ((HashMap) epgEntries.get(0)).get("end"),
                        "yyyyMMddHHmmss");
            } else {
                currentTime = Methods.formatTime12((String) ((HashMap) epgEntries.get(0)).get("start")) + " - "
                        + Methods.formatTime12((String) ((HashMap) epgEntries.get(0)).get("end"));
            }
            programDescText.setText((CharSequence) ((HashMap) epgEntries.get(0)).get("description"));
            String nextTitle;
            String nextTime;
            if (epgEntries.size() > 1) {
                nextTitle = (String) ((HashMap) epgEntries.get(1)).get("title");
                nextTime = Setting.equals("ORT_TIME_FORMAT", "12", "24")
                        ? Methods.formatTime24(context, (String) ((HashMap) epgEntries.get(1)).get("start"),
                        "yyyyMMddHHmmss") + " - "
                        + Methods.formatTime24(context, (String) ((HashMap) epgEntries.get(1)).get("end"),
                        "yyyyMMddHHmmss")
                        : Methods.formatTime12((String) ((HashMap) epgEntries.get(1)).get("start")) + " - "
                        + Methods.formatTime12((String) ((HashMap) epgEntries.get(1)).get("end"));
            } else {
                nextTitle = "";
                nextTime = "";
            }
            // Unlike the server parser, the current title and time here appear on one line, in
            // green, followed by the next programme in orange after "NEXT:".
            programInfoText.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + currentTitle + " </b>" + currentTime
                    + "</font>  <font color=\"#F6A607\"> NEXT: <b>" + nextTitle + "</b> " + nextTime + "</font>"));
            if (silent.equals("no")) {
                epgChannelName.setText(channelName.toUpperCase());
                epgProgramTitle.setText(currentTitle);
                epgProgramTime.setText(currentTime);
            }
            programDescText.setVisibility(View.VISIBLE);
        }
        EpgAdapter adapter = epgAdapter = new EpgAdapter(this, epgEntries);
        epgListView.setAdapter(adapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new EpgItemClickListener(this));
        // After a category change PlayerTask kind 3 runs 12 s later instead of the list taking
        // focus.
        if (categoryChanged) {
            categoryChanged = false;
            PlayerTask task = this.epgTask;
            if (task != null) {
                epgHandler.removeCallbacks(task);
                epgHandler.removeCallbacksAndMessages(null);
            }
            (epgHandler = new Handler(Looper.getMainLooper())).postDelayed(this.epgTask = new PlayerTask(this, 3), 12000);
        } else {
            focusChannelList();
        }
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }
}
