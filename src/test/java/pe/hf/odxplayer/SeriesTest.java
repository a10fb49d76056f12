/*
 * Drives the player screen opened on a series episode through the base class's helpers and checks
 * what happens near and at the episode's end. The next-episode button moves to the following
 * episode and then closes the screen. The next-episode panel appears in the final seconds and
 * again once playback ends. Leaving late marks the episode watched instead of keeping a resume
 * position, which the tests read back from the watched-episodes and content databases.
 */
package pe.hf.odxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Player;

import database.ContentDatabase;
import database.WatchedEpisodesDatabase;

import org.junit.Test;

public class SeriesTest extends PlayerTestBase {
    @Test
    public void nextEpisodeButtonPlaysTheNextThenTheScreenCloses() throws Exception {
        open("series");
        click(R.id.next_episode_button);
        assertEquals("/series/demo/demo/302.m3u8", playing());
        assertEquals("Demo Series E2", activity.titleText.getText().toString());
        assertEquals("Season: 1 Episode: 2", activity.programDesc);
        // The button is pressed again only once the second episode is ready; this time the screen
        // finishes instead of loading another episode.
        waitFor(() -> activity.exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertFalse(activity.isFinishing());
        click(R.id.next_episode_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextEpisodeIsOfferedInTheLast30sAndAtTheEnd() throws Exception {
        open("series");
        // From 118 s, the panel is still hidden at about 119 s and shown at about 121 s. If it
        // opens 30 s before the end, as the test name says, the switch falls between those two
        // times.
        activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 118000);
        idle(1000);
        assertFalse(activity.nextEpisodePanel.isShown());
        idle(2000);
        assertTrue(activity.nextEpisodePanel.isShown());
        click(R.id.cancel_next_episode_button);
        assertFalse(activity.nextEpisodePanel.isShown());
        // Thirty more seconds run past the end, so the player reaches ended and the panel that
        // cancel dismissed is offered again.
        idle(30000);
        assertEquals(Player.STATE_ENDED, activity.exoPlayer.getPlaybackState());
        assertTrue(activity.nextEpisodePanel.isShown());
    }

    @Test
    public void backInTheLastTwoMinutesMarksTheEpisodeWatched() throws Exception {
        open("series");
        // At 20 s the episode is far from its end, so leaving keeps a resume position and records
        // nothing as watched.
        activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 20000);
        leave();
        assertNull(query(new WatchedEpisodesDatabase(app), "SELECT item_key FROM watched"));
        assertTrue(new ContentDatabase(app).getResumePosition("1-301") > 0);
        open("series");
        dialog().findViewById(R.id.dialog_from_start_button).performClick();
        // The asserts below show that 40 s counts as inside the last two minutes: leaving records
        // 1-301 as watched and sets its resume position to 0.
        activity.exoPlayer.seekToCurrentItem(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, 40000);
        leave();
        assertEquals("1-301", query(new WatchedEpisodesDatabase(app), "SELECT item_key FROM watched"));
        assertEquals(0, new ContentDatabase(app).getResumePosition("1-301"));
    }
}
