package ui;

import android.view.WindowManager;

/** Lets the player draw into the display cutout (API 28+). */
public final class CutoutHelper {
    private CutoutHelper() {}

    public static void applyShortEdges(WindowManager.LayoutParams attributes) {
        // This field exists only from API 28, so call this only on those levels.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
