/*
 * Opens the player activity under Robolectric with the data and intent StartSetup builds for the
 * mode named by the start property, then runs it for about four seconds. It prints every shown
 * text, the state of whichever player field is set, and the user agent the panel server logged for
 * the stream's path. It then draws the decor view into a PNG under target and tears the activity
 * down before stopping the server.
 */
package pe.hf.odxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: mvn -q test -Dtest=Start -Dstart=live|vod|series. Opens the real player screen under
 * Robolectric on a landscape TV-size screen, as the category screens would, lets it run, prints what
 * it shows and plays, and saves target/start-MODE.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Any value other than live or vod makes StartSetup.intent build the series intent, so a
        // mistyped mode opens a series episode.
        String mode = System.getProperty("start", "live");
        StartSetup setup = new StartSetup(RuntimeEnvironment.getApplication(), 0);
        ActivityController<PlayStreamEPGActivity> controller = Robolectric.buildActivity(
                PlayStreamEPGActivity.class, setup.intent(RuntimeEnvironment.getApplication(), mode)).setup();
        PlayStreamEPGActivity activity = controller.get();
        // Forty rounds of a real 100 ms sleep and 100 ms of looper time: the sleep lets other
        // threads, such as the server and loaders, make progress, and the idle runs what they
        // posted back.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== On screen (" + mode + ") ==");
        print(root);
        System.out.println("== Player ==");
        if (activity.exoPlayer != null) {
            System.out.println("engine: " + activity.exoPlayer.getPlayingUri() + " state "
                    + activity.exoPlayer.getPlaybackState() + " playing " + activity.exoPlayer.getPlayWhenReady()
                    + " at " + activity.exoPlayer.getCurrentPosition() + " ms");
        }
        if (activity.vlcPlayer != null) {
            System.out.println("LibVLC: " + activity.vlcPlayer.getMedia().getUri() + " playing "
                    + activity.vlcPlayer.isPlaying() + " at " + activity.vlcPlayer.getTime() + " ms");
        }
        // The lookup uses only the URL's path, so host and port play no part; if no agent was
        // logged for it, the line prints null.
        System.out.println("panel server got the stream with user agent: "
                + setup.server.userAgentOf(android.net.Uri.parse(activity.streamUrl).getPath()));
        // Sized from the laid-out decor view; a zero width or height would make createBitmap throw
        // before any file is written.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + mode + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        controller.pause().stop().destroy();
        setup.server.stop();
    }

    /**
     * Depth first in child order; a view that is not shown is skipped together with its whole
     * subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
