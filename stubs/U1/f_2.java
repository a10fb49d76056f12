// Stand-in for the IMA ads loader (obfuscated); no ad service: the player plays ad items itself.
package U1;

import android.content.Context;

public final class f_2 {
    /** The player the ads play in. */
    public M1.I_2 j;
    /** Set once a player was given. */
    public boolean i;

    public f_2(Context context, g_2 configuration, q1.f_2 sdkFactory) {}

    /** Release: forgets the player. */
    public void c() {
        j = null;
        i = false;
    }
}
