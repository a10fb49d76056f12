/*
 * Drives the live TV mode of the player activity through PlayerTestBase. Each test opens the
 * screen with StartSetup data, presses keys, buttons and list rows, and checks the stream path
 * played, the rows of the channel and guide lists, and what the panel server logged. Tests that
 * need more data add channels or change settings before open, because the activity reads them
 * while starting.
 */
package pe.hf.odxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.exoplayer2.Player;

import database.ContentDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import pe.hf.odxplayer.util.AppSettings;
import pe.hf.odxplayer.util.Methods;

public class LiveTvTest extends PlayerTestBase {
    private static final String NEWS = "/live/demo/demo/101.m3u8";
    private static final String WORLD = "/live/demo/demo/102.m3u8";

    private String guideTitle() {
        return activity.epgProgramTitle.getText().toString();
    }

    @Test
    public void opensCategoryWithGuideBesideThePlayingChannel() throws Exception {
        open("live");
        // Only the two category 1 channels are listed, since the settings open the News category.
        assertEquals(List.of("Demo News", "World News"), rows(activity.channelList));
        assertEquals("NEWS", activity.categoryText.getText().toString());
        // Four rows, not five: the programme that ended is not listed.
        assertEquals(List.of("Demo News Now", "Demo News Next", "Demo News Later", "Demo News Night"),
                rows(activity.epgListView));
        assertEquals("Demo News Now", guideTitle());
        assertEquals(NEWS, playing());
        assertEquals(Player.STATE_READY, activity.exoPlayer.getPlaybackState());
        assertEquals(StartSetup.USER_AGENT, setup.server.userAgentOf(NEWS));
    }

    @Test
    public void categoryMissingFromTheListOpensAll() throws Exception {
        // A name that matches no category makes the screen fall back to ALL, while the intent's
        // channel still plays.
        AppSettings.getInstance().putString("ORT_CAT_NAME", "Gone");
        open("live");
        assertEquals("ALL", activity.categoryText.getText().toString());
        assertEquals(NEWS, playing());
    }

    /** Clicks a button only while it is on screen: in the window, with no ancestor slid away or faded out. */
    private void press(int id) {
        View button = activity.findViewById(id);
        // isShown covers visibility up the tree and the global rect covers being in the window;
        // the loop adds alpha and translation on every ancestor, which isShown does not check.
        assertTrue(button.isShown() && button.getGlobalVisibleRect(new Rect()));
        for (View view = button; view.getParent() instanceof View; view = (View) view.getParent()) {
            assertTrue(view.getAlpha() > 0 && view.getTranslationX() == 0);
        }
        click(id);
    }

    @Test
    public void zapsWithThePanelClosedAndStopsAtTheEnds() throws Exception {
        open("live");
        // With the panel open the down key does not zap; after the toggle and a second of looper
        // time it does.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(NEWS, playing());
        click(R.id.epg_toggle_button);
        idle(1000);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(WORLD, playing());
        assertEquals("World News Now", guideTitle());
        // World is the last of the two News channels, so neither the down key nor the down button
        // moves past it; up at Demo News likewise stays put.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        press(R.id.channel_down_button);
        assertEquals(WORLD, playing());
        press(R.id.channel_up_button);
        assertEquals(NEWS, playing());
        assertEquals("Demo News Now", guideTitle());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(NEWS, playing());
        press(R.id.channel_down_button);
        assertEquals(WORLD, playing());
    }

    @Test
    public void channelWithoutGuideShowsNoInformationAndPlaysItsDirectSource() throws Exception {
        // Channel 104 has direct source 103.m3u8 and a guide id with no programmes; two downs
        // reach it, and the path shows its direct source plays rather than a URL from its stream
        // id.
        new ContentDatabase(app).addChannel("Quiet", "104", "", "none.demo", setup.base + "/live/demo/demo/103.m3u8", "1");
        open("live");
        click(R.id.epg_toggle_button);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("/live/demo/demo/103.m3u8", playing());
        assertEquals("No information", guideTitle());
        assertEquals(List.of("No information"), rows(activity.epgListView));
    }

    @Test
    public void listChoicePlaysAfterTheDebounceOnlyTheLast() throws Exception {
        AppSettings.getInstance().putString("ORT_CAT_NAME", "All");
        open("live");
        // Each move is followed by 700 ms, shorter than the debounce, so World News is never
        // requested; after the last move the stream is still News at 1400 ms and changes by 1500
        // ms.
        while (activity.channelList.getSelectedItemPosition() < 2) {
            activity.channelList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            idle(700);
        }
        idle(700);
        assertEquals(NEWS, playing());
        idle(100);
        assertEquals("/live/demo/demo/103.m3u8", playing());
        waitFor(() -> activity.exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals("Demo Sports Now", guideTitle());
        assertNull(setup.server.userAgentOf(WORLD));
    }

    @Test
    public void leftAndRightPageCategoriesWithinTheEndsKeepingTheChannel() throws Exception {
        new ContentDatabase(app).addChannel("Sports Extra", "104", "", "none.demo", "", "2");
        open(setup.intent(app, "live").putExtra("position", "1").putExtra("name", "World News")
                .putExtra("stream_id", "102").putExtra("streamurl", setup.base + WORLD));
        // Paging right from News lists the Sports channels and the first one's guide while World
        // News keeps playing; after 14 s the guide is back on the playing channel.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> rows(activity.channelList).equals(List.of("Demo Sports", "Sports Extra")));
        assertEquals("SPORTS", activity.categoryText.getText().toString());
        assertEquals("Demo Sports Now", rows(activity.epgListView).get(0));
        idle(14000);
        assertEquals("World News Now", rows(activity.epgListView).get(0));
        assertEquals(WORLD, playing());
        // Right at the last category keeps index 3; three lefts reach index 0, shown as ALL, and
        // one more left stays there.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, activity.categoryIndex);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(() -> rows(activity.channelList).size() == 4);
        assertEquals("ALL", activity.categoryText.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, activity.categoryIndex);
    }

    @Test
    public void panelTogglesAndBackLeavesSavingTheChannel() throws Exception {
        open("live");
        // Center hides the overlay and back keeps it hidden; once the overlay is shown again, two
        // backs leave epgVisible at 1 without leaving the screen, and only a third finishes it.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.controlsOverlay.isShown());
        click(R.id.epg_button);
        assertEquals("0", activity.epgVisible);
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.controlsOverlay.isShown());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.controlsOverlay.isShown());
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("1", activity.epgVisible);
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("Demo News", setup.prefs.getString("last_channel_name", null));
    }

    @Test
    public void ezserverGuideComesFromThePanelWithoutEndedProgrammesAndFollowsZapping() throws Exception {
        setup.prefs.edit().putString("whichPanel", "ezserver").commit();
        open("live");
        // The activity asks for this month only: near a month's end the later ones are not sent.
        List<String> expected = new ArrayList<>();
        // Keeps a title only if its hour starts in the current month; at 22:40 on a month's last
        // day only Now (22:00) and Next (23:00) remain.
        Calendar start = Calendar.getInstance();
        int month = start.get(Calendar.MONTH);
        start.set(Calendar.MINUTE, 0);
        for (String title : List.of("Now", "Next", "Later", "Night")) {
            if (start.get(Calendar.MONTH) == month) {
                expected.add("Demo News " + title);
            }
            start.add(Calendar.HOUR_OF_DAY, 1);
        }
        waitFor(() -> rows(activity.epgListView).size() == expected.size());
        assertEquals(expected, rows(activity.epgListView));
        String info = activity.programInfoText.getText().toString();
        // The info text must hold the current title and the next one, or the current title alone
        // when only one row is expected.
        assertTrue(info, info.contains("Demo News Now") && info.contains(expected.get(expected.size() > 1 ? 1 : 0)));
        click(R.id.epg_toggle_button);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        expected.replaceAll(title -> title.replace("Demo News", "World News"));
        waitFor(() -> rows(activity.epgListView).equals(expected));
    }

    @Test
    public void guideEntryOpensItsInfo() throws Exception {
        open("live");
        // Position 1 is the second guide row, Demo News Next, whose description comes from
        // StartSetup's About text.
        activity.epgListView.performItemClick(null, 1, 1);
        idle(0);
        assertTrue(dialogText(), dialogText().contains("Demo News Next") && dialogText().contains("About Demo News Next."));
    }

    private void search(String word) {
        click(R.id.search_button);
        AlertDialog dialog = (AlertDialog) dialog();
        ((EditText) shadowOf(dialog).getView()).setText(word);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void searchFiltersTheListAndIsKeptAsRecent() throws Exception {
        open("live");
        // A blank word is not kept as a recent search; a real one filters the channel list and is
        // stored as typed.
        search(" ");
        assertEquals(List.of(), Methods.getRecentSearches(activity));
        search("world");
        waitFor(() -> rows(activity.channelList).equals(List.of("World News")));
        assertEquals(List.of("world"), Methods.getRecentSearches(activity));
    }

    @Test
    public void recentSearchCategoryListsMatchingChannels() throws Exception {
        // The recent search is stored before open, so the Recent Search category at index 1
        // already lists the matching channel.
        Methods.addRecentSearch(app, "sports");
        AppSettings.getInstance().putString("ORT_CAT_NAME", "Recent Search");
        open("live");
        waitFor(() -> rows(activity.channelList).equals(List.of("Demo Sports")));
        assertEquals(1, activity.categoryIndex);
    }

    @Test
    public void failingStreamIsRetriedThenReportedAndTheNextGetsItsOwnRetries() throws Exception {
        // Broken has an empty direct source, so zapping to it plays a path built from stream id
        // 104.
        new ContentDatabase(app).addChannel("Broken", "104", "", "none.demo", "", "1");
        open(setup.intent(app, "live").putExtra("position", "1").putExtra("name", "World News")
                .putExtra("stream_id", "102").putExtra("streamurl", setup.base + "/live/demo/demo/404.m3u8"));
        // The intent's stream fails; by the time the error dialog shows, the retry count is back
        // at 0.
        waitFor(() -> dialog() != null);
        assertTrue(dialogText().startsWith("Playback error"));
        assertEquals(0, activity.reconnectCount);
        dialog().findViewById(R.id.dialog_ok_button).performClick();
        click(R.id.epg_toggle_button);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("/live/demo/demo/104.m3u8", playing());
        // The next channel retries on its own: retries run with no dialog shown, and the dialog
        // comes only after them.
        waitFor(() -> activity.reconnectCount > 0);
        assertNull(dialog());
        waitFor(() -> dialog() != null);
    }
}
