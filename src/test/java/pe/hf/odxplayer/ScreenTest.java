/*
 * Checks the player screen's track dialogs, touch gestures, timed announcements and broadcast
 * server messages with the helpers of PlayerTestBase. Announcements are set up in the stored
 * preferences before open, messages arrive as local broadcasts while the screen runs, and gestures
 * go straight to the touch layer as short event sequences.
 */
package pe.hf.odxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.Player;

import java.util.List;

import org.junit.Test;

public class ScreenTest extends PlayerTestBase {
    @Test
    public void audioVideoAndSubtitleChoiceFromTheRenditions() throws Exception {
        open("live");
        click(R.id.audio_track_button);
        // Each choice maps to a renderer slot, with audio in selection 1 and video in selection 0,
        // and the chosen row index becomes the track.
        assertEquals(List.of("English", "Deutsch"), choices());
        choose(1);
        assertEquals(1, activity.trackSelector.getSelection(1));
        click(R.id.video_track_button);
        assertEquals(List.of("1280x720", "640x360"), choices());
        choose(1);
        assertEquals(1, activity.trackSelector.getSelection(0));
        click(R.id.subtitle_button);
        // The subtitle list starts with Off, so row 1 selects subtitle track 0 and row 0 clears
        // the selection to -1.
        assertEquals(List.of("Off", "English"), choices());
        choose(1);
        assertEquals(0, activity.trackSelector.getSelection(2));
        click(R.id.subtitle_button);
        choose(0);
        assertEquals(-1, activity.trackSelector.getSelection(2));
        open("vod");
        click(R.id.subtitle_button);
        assertNull(dialog());
    }

    /** A touch on the player from (x0, y0) to (x1, y1) within 20 ms; the same point is a tap. */
    private void touch(float x0, float y0, float x1, float y1) {
        // Events come at t, t+10 and t+20 ms with the move at the midpoint; the closing 400 ms
        // idle lets the screen act on the gesture.
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2},
                {MotionEvent.ACTION_UP, x1, y1}};
        for (int i = 0; i < moves.length; i++) {
            activity.touchLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, (int) moves[i][0], moves[i][1], moves[i][2], 0));
        }
        idle(400);
    }

    @Test
    public void tapTogglesTheControlsFlingSeeksAFilmAndZapsLiveTv() throws Exception {
        open("vod");
        assertTrue(activity.controlsOverlay.isShown());
        touch(400, 300, 400, 300);
        assertFalse(activity.controlsOverlay.isShown());
        touch(400, 300, 400, 300);
        assertTrue(activity.controlsOverlay.isShown());
        // From 100000 ms a 500 px swipe right lands near 110400, which is 10 s forward plus 400 ms
        // played during the idle; the swipe left then gives 110400 - 10000 + 400 = 100800.
        activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 100000);
        touch(200, 300, 700, 300);
        assertNear(110400, activity.exoPlayer.getCurrentPosition());
        touch(700, 300, 200, 300);
        assertNear(100800, activity.exoPlayer.getCurrentPosition());
        open("live");
        click(R.id.epg_toggle_button);
        // With the panel closed, an upward swipe on live TV zaps to the next channel, 102.
        touch(400, 500, 400, 100);
        assertEquals("/live/demo/demo/102.m3u8", playing());
    }

    private void announce(String status) {
        setup.prefs.edit().putString("announcement", "Welcome to the demo").putString("ann_status", status)
                .putString("ann_interval", "3").putString("ann_disappear", "1").commit();
    }

    @Test
    public void activeAnnouncementShowsThenHidesAfterItsMinutes() throws Exception {
        announce("ACTIVE");
        open("live");
        // With interval 3 and disappear 1 in minutes, the announcement shows at 1 min, hides a
        // minute later and shows again at 4 min.
        assertEquals(0.0F, activity.announcementLayout.getAlpha(), 0);
        idle(60000);
        assertEquals(1.0F, activity.announcementLayout.getAlpha(), 0);
        assertEquals("Welcome to the demo", activity.announcementText.getText().toString());
        idle(60000);
        assertEquals(0.0F, activity.announcementLayout.getAlpha(), 0);
        idle(120000);
        assertEquals(1.0F, activity.announcementLayout.getAlpha(), 0);
    }

    @Test
    public void inactiveAnnouncementIsNotShown() throws Exception {
        announce("EXPIRED");
        open("live");
        idle(60000);
        assertEquals(0.0F, activity.announcementLayout.getAlpha(), 0);
    }

    private void message(String action) {
        // The dialog shows the broadcast message under a Message! line, whatever the action.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("PlayStreamEPGActivityProgramAndMessageReceiver")
                        .putExtra("message", "Maintenance tonight").putExtra("action", action));
        idle(0);
        assertEquals("Message!\nMaintenance tonight", dialogText());
        dialog().findViewById(R.id.dialog_ok_button).performClick();
        idle(0);
    }

    @Test
    public void serverMessageIsShownAndExitClosesTheScreen() throws Exception {
        open("live");
        // Action none only shows the message, while exit finishes the screen once the dialog is
        // confirmed.
        message("none");
        assertNull(dialog());
        assertFalse(activity.isFinishing());
        message("exit");
        assertTrue(activity.isFinishing());
    }
}
