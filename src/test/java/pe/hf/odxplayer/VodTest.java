/*
 * Exercises the player screen on the demo film, item 1-201. It drives the screen with keys,
 * buttons, seek bar listeners and idle time, then reads ExoPlayer state, preferences and the
 * content database. The tests cover the resume prompt and when leaving stores a position, and
 * trailers that do neither. They also cover play and pause, seek steps with their limits, volume
 * and its saved preference, and the overlays that hide on their own. The last test covers pre-,
 * mid- and post-roll ads whose tag URLs are built from preferences.
 */
package pe.hf.odxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.google.android.exoplayer2.Player;

import database.ContentDatabase;

import org.junit.Test;

import pe.hf.odxplayer.util.AppSettings;

public class VodTest extends PlayerTestBase {
    private ContentDatabase content() {
        return new ContentDatabase(app);
    }

    private long position() {
        return activity.exoPlayer.getCurrentPosition();
    }

    @Test
    public void savedPositionBringsTheResumePrompt() throws Exception {
        content().saveResumePosition("Demo Film", "1-201", "60000");
        open("vod");
        assertEquals("Do you want to Resume Playback?", dialogText());
        // The stored 60 s is cleared to 0 as soon as the prompt appears, before any answer is
        // given.
        assertEquals(0, content().getResumePosition("1-201"));
        dialog().findViewById(R.id.dialog_ok_button).performClick();
        idle(1000);
        // Resume seeks to the saved 60 s; a second of play gives about 61 s, and leaving stores
        // that again.
        assertNear(61000, position());
        leave();
        assertNear(61000, content().getResumePosition("1-201"));

        open("vod");
        // The prompt returns for the stored 61 s. Starting from the beginning plays from 0, so a
        // second later the position is near 1 s and no dialog remains.
        dialog().findViewById(R.id.dialog_from_start_button).performClick();
        idle(1000);
        assertNear(1000, position());
        assertNull(dialog());
    }

    @Test
    public void backKeepsThePositionOnlyPast15sAndMoreThan119sBeforeTheEnd() throws Exception {
        // Each pair is a seek position and the stored position expected after leaving. At 10 s it
        // is too early and 0 is stored. At 100 s the position is kept. At 181 s, by the test name,
        // the film is no more than 119 s from its end, so 0 is stored.
        long[][] cases = {{10000, 0}, {100000, 100000}, {181000, 0}};
        for (long[] c : cases) {
            open("vod");
            activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, c[0]);
            leave();
            assertNear(c[1], content().getResumePosition("1-201"));
        }
    }

    @Test
    public void trailerNeverPrompts() throws Exception {
        content().saveResumePosition("Demo Film", "1-201", "60000");
        open(setup.intent(app, "vod").putExtra("isTrailer", "yes"));
        assertNull(dialog());
        idle(1000);
        assertNear(1000, position());
        leave();
        // The earlier 60 s survives: a trailer neither prompts, nor resumes, nor stores a position
        // on leaving.
        assertEquals(60000, content().getResumePosition("1-201"));
    }

    @Test
    public void playPauseByKeyAndButton() throws Exception {
        open("vod");
        // The seek hint shows until the first key. The first play-pause only hides it and leaves
        // playback running, so pausing takes a second press.
        assertTrue(activity.seekHintText.isShown());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(activity.seekHintText.isShown());
        assertTrue(activity.exoPlayer.getPlayWhenReady());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("paused", activity.playbackState);
        // While paused the position does not move over 2 s; after resuming it advances by about 2
        // s.
        long at = position();
        idle(2000);
        assertEquals(at, position());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(2000);
        assertNear(at + 2000, position());
        click(R.id.play_pause_button);
        assertFalse(activity.exoPlayer.getPlayWhenReady());
        click(R.id.play_pause_button);
        assertTrue(activity.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void seeksByKeysDpadAndSeekBarWithinTheFilm() throws Exception {
        open("vod");
        activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 100000);
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // From 100 s, fast forward adds 15 s to reach 115 s, and rewind takes 15 s off to return
        // to 100 s.
        assertNear(115000, position());
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertNear(100000, position());
        // The position does not move during this wait, since DPAD right then lands at 115 s, so
        // the film is not playing at this point.
        idle(5000);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNear(115000, position());
        assertTrue(activity.forwardIndicator.isShown());
        idle(2000);
        assertFalse(activity.forwardIndicator.isShown());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // DPAD left steps back 8 s, from 115 s to 107 s, while DPAD right stepped forward 15 s.
        assertNear(107000, position());
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 20, true);
        // Seek bar progress 20 gives 20 s here.
        assertNear(20000, position());
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        // Rewinding from 20 s gives 5 s, and rewinding from 5 s stops at 0 instead of going
        // negative.
        assertNear(5000, position());
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertTrue(position() < 100);
        activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 290000);
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // From 290 s a 15 s jump would give 305 s, but it is held at 298 s at most.
        assertNear(298000, position());
        assertTrue(position() <= 298000);
    }

    @Test
    public void volumeByDpadAndBarIsSavedAndControlsHide() throws Exception {
        open("vod");
        assertTrue(activity.controlsOverlay.isShown());
        idle(5000);
        // The controls overlay shows on open and is hidden after 5 s with no input.
        assertFalse(activity.controlsOverlay.isShown());
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Volume starts at 1.0, so up stays at 1.0 yet still saves 100 to last_volume. Down steps
        // by 0.1 to 0.9, and the bar's 40 gives 0.4 and saves 40.
        assertEquals(1.0F, activity.exoPlayer.volume, 0.001F);
        assertEquals("100", setup.prefs.getString("last_volume", null));
        assertTrue(activity.vodVolumeLayout.isShown());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1.0F, activity.exoPlayer.volume, 0.001F);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0.9F, activity.exoPlayer.volume, 0.001F);
        shadowOf(activity.vodVolumeSeekBar).getOnSeekBarChangeListener()
                .onProgressChanged(activity.vodVolumeSeekBar, 40, true);
        assertEquals(0.4F, activity.exoPlayer.volume, 0.001F);
        assertEquals("40", setup.prefs.getString("last_volume", null));
        idle(4000);
        // The volume panel hides after 4 s, and DPAD center brings the controls back.
        assertFalse(activity.vodVolumeLayout.isShown());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.controlsOverlay.isShown());
    }

    @Test
    public void adsPlayBeforeDuringAndAfterTheFilm() throws Exception {
        String ads = setup.base + "/ads/";
        setup.prefs.edit().putString("vadse", "yes").putString("vpru", ads + "pre?").putString("vmru", ads + "mid?")
                .putString("vporu", ads + "post?").putString("spru", "").putString("smru", "").putString("sporu", "")
                .putString("vmri", "1").putString("smri", "1").putString("prsa", "5")
                .putString("external_ip", "test-ip").putString("device_ad_id", "ad-1").commit();
        AppSettings.getInstance().putString("ORT_WHICH_PLAYER", null);
        open("vod");
        String[] expected = {"pre?", "mid?", "post?"};
        for (String ad : expected) {
            if (!ad.equals("pre?")) {
                // The pre-roll plays at once. The mid-roll comes after 60 s more, and the
                // post-roll after 240 s more, past the film's end.
                idle(ad.equals("mid?") ? 60000 : 240000);
            }
            assertTrue(activity.adPlaying);
            // The tag is the configured URL, then &cd=, and it ends with the bundle, the app name,
            // did from device_ad_id and the film title.
            assertTrue(activity.adTagUrl, activity.adTagUrl.startsWith(ads + ad + "&cd="));
            assertTrue(activity.adTagUrl.endsWith("&app_bundle=pe.hf.odxplayer&app_name=IPTV%20Player&did=ad-1"
                    + "&content_title=Demo Film"));
            // The film is held paused during each ad. Five seconds after the ad player is ready,
            // the ad ends, its container hides and the film resumes, except after the post-roll,
            // when the screen finishes.
            assertFalse(activity.exoPlayer.getPlayWhenReady());
            waitFor(() -> activity.adPlayer.getPlaybackState() == Player.STATE_READY);
            idle(5000);
            assertFalse(activity.adPlaying);
            assertFalse(activity.adContainer.isShown());
            assertTrue(ad.equals("post?") || activity.exoPlayer.getPlayWhenReady());
        }
        assertTrue(activity.isFinishing());
    }
}
