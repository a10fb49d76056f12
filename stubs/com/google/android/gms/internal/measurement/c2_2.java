// Stand-in for ExoPlayer's AdsConfiguration.Builder (obfuscated).
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class c2_2 {
    /** Ad tag URI. */
    public Uri B;

    public c2_2(Uri adTagUri) {
        B = adTagUri;
    }
}
