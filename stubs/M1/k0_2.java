// Stand-in for ExoPlayer's MediaItem (obfuscated).
package M1;

import android.net.Uri;

public final class k0_2 {
    public final LocalConfiguration A;

    k0_2(Uri uri, W_2 ads) {
        A = new LocalConfiguration(uri, ads);
    }

    public static k0_2 b(Uri uri) {
        return new k0_2(uri, null);
    }

    /** Where the item is: its URI, DRM configuration (none here) and ads configuration. */
    public static final class LocalConfiguration {
        public final Uri uri;
        public final c0_2 B = null;
        public final W_2 ads;

        LocalConfiguration(Uri uri, W_2 ads) {
            this.uri = uri;
            this.ads = ads;
        }
    }
}
