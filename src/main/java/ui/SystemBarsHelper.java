package ui;

import android.view.Window;
import android.view.WindowInsetsController;

/** Immersive full screen on API 30+: content behind the bars, bars come back by swipe. */
public final class SystemBarsHelper {
    private SystemBarsHelper() {}

    /**
     * Requires API 30; content then draws behind the system bars.
     */
    public static void disableDecorFitting(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /**
     * Bars swiped in show only transiently.
     */
    public static void setTransientBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
