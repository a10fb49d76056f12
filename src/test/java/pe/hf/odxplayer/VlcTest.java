/*
 * Checks the screen when it plays through LibVLC instead of ExoPlayer. The engine comes from the
 * whichplayer_tv or whichplayer_vod preference, or is switched live by the options button, which
 * stores the choice under ORT_WHICH_PLAYER. The tests cover live TV with its caching options and
 * zoom cycling, and a film with a buffer setting, clamped seeking and a post-roll ad. They also
 * cover recording a live stream to a file with a matching row in the recordings database.
 */
package pe.hf.odxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.android.exoplayer2.Player;

import database.RecordingsDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pe.hf.odxplayer.util.AppSettings;

public class VlcTest extends PlayerTestBase {
    @Test
    public void liveTvPlaysOnLibVlcAndZoomCyclesTheAspect() throws Exception {
        setup.prefs.edit().putString("whichplayer_tv", "VLC").commit();
        open("live");
        assertTrue(activity.vlcPlayer.isPlaying());
        assertEquals("/live/demo/demo/101.m3u8", playing());
        assertEquals(StartSetup.USER_AGENT, setup.server.userAgentOf("/live/demo/demo/101.m3u8"));
        // With no buffer preference set, live TV gets 300 ms live caching and 1000 ms network
        // caching.
        assertEquals("--live-caching=300", activity.liveCaching);
        assertEquals("--network-caching=1000", activity.networkCaching);
        // Resize mode 4 is where the aspect starts; each zoom click moves to the next named aspect
        // and shows it in a toast.
        assertEquals(4, activity.resizeMode);
        click(R.id.zoom_button);
        assertEquals("ZOOM: BEST FIT", ShadowToast.getTextOfLatestToast());
        click(R.id.zoom_button);
        assertEquals("ZOOM: 16:9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filmPlaysOnLibVlcWithTheBufferSettingAndSeeksWithinItThenStaysEndedAfterThePostroll() throws Exception {
        // With vadse set to yes and vporu pointing at the test server's post path, the film ends
        // with a post-roll ad; the 2000 buffer preference sets all three caching options to 2000.
        setup.prefs.edit().putString("whichplayer_vod", "VLC").putString("plyer_vlc_buffer", "2000")
                .putString("vadse", "yes").putString("vporu", setup.base + "/ads/post?").putString("vmri", "10")
                .putString("smri", "10").putString("prsa", "5").commit();
        open(setup.intent(app, "vod").putExtra("isTrailer", "yes"));
        assertEquals("--live-caching=2000", activity.liveCaching);
        assertEquals("--file-caching=2000", activity.fileCaching);
        assertEquals("--network-caching=2000", activity.networkCaching);
        // Fast forward jumps 15 s, so 280 s becomes 295 s. The next press would give 310 s but
        // stops at 298 s, which the two asserts show is a ceiling.
        activity.vlcPlayer.setTime(280000);
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertNear(295000, activity.vlcPlayer.getTime());
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertNear(298000, activity.vlcPlayer.getTime());
        assertTrue(activity.vlcPlayer.getTime() <= 298000);
        // After 3 s the film reaches its end and the post-roll starts in the ad player. Five
        // seconds after the ad player is ready, the ad is gone and the screen finishes with LibVLC
        // stopped.
        idle(3000);
        waitFor(() -> activity.adPlayer != null && activity.adPlayer.getPlaybackState() == Player.STATE_READY);
        idle(5000);
        assertFalse(activity.adContainer.isShown());
        assertTrue(activity.isFinishing());
        assertFalse(activity.vlcPlayer.isPlaying());
    }

    @Test
    public void recordingWritesTheStreamAndARecordingsRow() throws Exception {
        File folder = Files.createTempDirectory("rec").toFile();
        setup.prefs.edit().putString("whichplayer_tv", "VLC").putString("rec_path", folder.getPath()).commit();
        open("live");
        click(R.id.record_button);
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        // The recording is written asynchronously, so the test waits until exactly one non-empty
        // file exists.
        waitFor(() -> folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        File file = folder.listFiles()[0];
        // The file name is the channel name without its space, followed by 14 digits. The content
        // starts with #EXTM3U because what gets copied is the playlist the test server serves.
        assertTrue(file.getName(), file.getName().matches("DemoNews\\d{14}\\.mp4"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("#EXTM3U"));
        assertEquals(file.getPath() + " Demo News Recorded", query(new RecordingsDatabase(app),
                "SELECT path || ' ' || name || ' ' || status FROM recordings"));
        click(R.id.record_button);
        assertEquals("Recording stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsButtonSwitchesTheEngineAndReplaysTheStream() throws Exception {
        open("live");
        click(R.id.options_button);
        // The first click changes ORT_WHICH_PLAYER from its EXO default to VLC, drops the
        // ExoPlayer and replays the same stream on LibVLC. The second click switches back and
        // replays it on ExoPlayer.
        assertEquals("VLC", AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO"));
        assertNull(activity.exoPlayer);
        waitFor(() -> activity.vlcPlayer.getVideoTracks() != null);
        assertTrue(activity.vlcPlayer.isPlaying());
        assertEquals("/live/demo/demo/101.m3u8", playing());
        click(R.id.options_button);
        assertEquals("EXO", AppSettings.getInstance().getString("ORT_WHICH_PLAYER", "EXO"));
        waitFor(() -> activity.exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals("/live/demo/demo/101.m3u8", playing());
    }
}
