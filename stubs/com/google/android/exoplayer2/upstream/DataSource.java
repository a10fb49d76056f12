// Stand-in for ExoPlayer's DataSource: only its factory, which opens a stream.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
    /** Opens a stream; an HTTP status of 400 or more comes back as an IOException. */
    interface Factory {
        InputStream open(Uri uri) throws IOException;
    }
}
