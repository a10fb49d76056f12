// Stand-in for ExoPlayer's track selector ParametersBuilder (obfuscated); defaults only.
package N2;

import android.content.Context;

public final class h_2 {
    public h_2(Context context) {}
}
