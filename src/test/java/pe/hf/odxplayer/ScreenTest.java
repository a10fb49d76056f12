package pe.hf.odxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

public class ScreenTest extends PlayerTestBase {
    @Test
    public void audioVideoAndSubtitleChoiceFromTheRenditions() throws Exception {
        open("live");
        click(R.id.audio_track_button);
        assertEquals(List.of("English", "Deutsch"), choices());
        choose(1);
        assertEquals(1, activity.trackSelector.getSelection(1));
        click(R.id.video_track_button);
        assertEquals(List.of("1280x720", "640x360"), choices());
        choose(1);
        assertEquals(1, activity.trackSelector.getSelection(0));
        click(R.id.subtitle_button);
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

    private void announce(String status) {
        setup.prefs.edit().putString("announcement", "Welcome to the demo").putString("ann_status", status)
                .putString("ann_interval", "3").putString("ann_disappear", "1").commit();
    }

    @Test
    public void activeAnnouncementShowsThenHidesAfterItsMinutes() throws Exception {
        announce("ACTIVE");
        open("live");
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
        activity.sendBroadcast(new Intent("PlayStreamEPGActivityProgramAndMessageReceiver")
                .putExtra("message", "Maintenance tonight").putExtra("action", action).setPackage(app.getPackageName()));
        idle(0);
        assertEquals("Message!\nMaintenance tonight", dialogText());
        dialog().findViewById(R.id.dialog_ok_button).performClick();
        idle(0);
    }

    @Test
    public void serverMessageIsShownAndExitClosesTheScreen() throws Exception {
        open("live");
        message("none");
        assertNull(dialog());
        assertFalse(activity.isFinishing());
        message("exit");
        assertTrue(activity.isFinishing());
    }
}
