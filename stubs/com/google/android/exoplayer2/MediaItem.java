// Stand-in for ExoPlayer's MediaItem.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    MediaItem(Uri uri, AdsConfiguration ads) {
        localConfiguration = new LocalConfiguration(uri, ads);
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri, null);
    }

    /** Where the item is: its URI, DRM configuration (none here) and ads configuration. */
    public static final class LocalConfiguration {
        public final Uri uri;
        /**
         * This is always null here, even where ExoPlayer would carry a DRM configuration.
         */
        public final DrmConfiguration drmConfiguration = null;
        public final AdsConfiguration adsConfiguration;

        LocalConfiguration(Uri uri, AdsConfiguration ads) {
            this.uri = uri;
            this.adsConfiguration = ads;
        }
    }

    /** Items here have none. */
    public static final class DrmConfiguration {}

    public static final class AdsConfiguration {
        public final Uri adTagUri;

        public AdsConfiguration(Builder builder) {
            adTagUri = builder.adTagUri;
        }

        public static final class Builder {
            public Uri adTagUri;

            public Builder(Uri adTagUri) {
                this.adTagUri = adTagUri;
            }
        }
    }

    public static final class Builder {
        public Uri uri;
        public AdsConfiguration adsConfiguration;

        public MediaItem build() {
            return new MediaItem(uri, adsConfiguration);
        }
    }
}
