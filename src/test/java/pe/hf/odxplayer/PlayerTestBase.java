package pe.hf.odxplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Opens the player screen as the app does (StartSetup) on a TV-size screen and drives it as a user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public abstract class PlayerTestBase {
    protected Application app;
    protected StartSetup setup;
    protected ActivityController<PlayStreamEPGActivity> controller;
    protected PlayStreamEPGActivity activity;
    /**
     * Every screen a test opened, also those replaced by a later open(), so all are destroyed.
     */
    private final List<ActivityController<PlayStreamEPGActivity>> opened = new ArrayList<>();

    @Before
    public void startPanel() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh server and data for each test.
        setup = new StartSetup(app, 0);
    }

    /** Closes the screens a test opened, so their players send nothing into the next test. */
    @After
    public void stopPanel() {
        for (ActivityController<PlayStreamEPGActivity> screen : opened) {
            // Skips screens the test already destroyed itself.
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        // Screens first, so their players are released before the server goes.
        setup.server.stop();
    }

    /** Opens mode live, vod or series and waits until the stream is read. */
    protected PlayStreamEPGActivity open(String mode) throws Exception {
        return open(setup.intent(app, mode));
    }

    protected PlayStreamEPGActivity open(android.content.Intent intent) {
        controller = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        // Ready, ended or failed all count; only buffering is waited out. For LibVLC, track info
        // stands for loaded.
        waitFor(() -> activity.exoPlayer != null ? activity.exoPlayer.getPlaybackState() != Player.STATE_BUFFERING
                : activity.vlcPlayer.getVideoTracks() != null);
        return activity;
    }

    /** Runs the main looper (with background loads) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of 10 ms real sleep, about 5 s, for background threads; the looper
        // clock does not move.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle so work posted since the final check runs before the assert.
        idle(0);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets ms of time pass on the main looper. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void key(int code) {
        // Goes straight to onKeyUp, past focus and onKeyDown.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(0);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** Path the main player (engine or LibVLC) is playing. */
    protected String playing() {
        // Path only, so tests compare without host and port.
        Uri uri = activity.exoPlayer != null ? activity.exoPlayer.getPlayingUri()
                : activity.vlcPlayer.getMedia().getUri();
        return uri.getPath();
    }

    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Map rows show their title; others their string form.
            rows.add(row instanceof java.util.Map ? (String) ((java.util.Map) row).get("title") : String.valueOf(row));
        }
        return rows;
    }

    protected static Dialog dialog() {
        // A dismissed dialog counts as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Text of the shown message/info/resume dialog. */
    protected static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.dialog_text)).getText().toString();
    }

    /** Items of the shown choice dialog. */
    protected static List<String> choices() {
        ListView list = ((AlertDialog) dialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Positions match within the frames the looper runs on idling. */
    protected static void assertNear(long expected, long actual) {
        // Within 1 s either way.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 1000);
    }

    /** First column of the first row, or null. */
    protected static String query(android.database.sqlite.SQLiteOpenHelper db, String sql) {
        try (android.database.Cursor cursor = db.getReadableDatabase().rawQuery(sql, null)) {
            // Null for an empty result.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Back until the screen leaves: the first press only hides shown controls. */
    protected void leave() {
        while (!activity.isFinishing()) {
            key(KeyEvent.KEYCODE_BACK);
        }
    }

    protected static void choose(int item) {
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(item);
        idle(0);
    }
}
