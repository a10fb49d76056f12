// Stand-in for the player engine's data source factory (obfuscated ExoPlayer DataSource.Factory).
package P2;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Opens a stream; an HTTP status of 400 or more comes back as an IOException. */
public interface l_2 {
    InputStream open(Uri uri) throws IOException;
}
