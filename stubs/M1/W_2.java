// Stand-in for ExoPlayer's MediaItem.AdsConfiguration (obfuscated).
package M1;

import android.net.Uri;

import com.google.android.gms.internal.measurement.c2_2;

public final class W_2 {
    public final Uri adTagUri;

    public W_2(c2_2 builder) {
        adTagUri = builder.B;
    }
}
