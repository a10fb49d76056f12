// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated): track info and chosen groups.
package N2;

import android.content.Context;

public final class q_2 {
    /** Set by the player once the media is read; null until then. */
    public v_2 c;

    public q_2(Context context, B5.w_2 selectionFactory) {}

    /** Defaults only: nothing to apply. */
    public void b(i_2 parameters) {}

    /** group -1 turns the renderer off. */
    public void select(int renderer, int group) {
        if (c != null && renderer < c.a) {
            c.chosen[renderer] = group;
        }
    }

    public int getSelection(int renderer) {
        return c == null || renderer >= c.a ? -1 : c.chosen[renderer];
    }
}
