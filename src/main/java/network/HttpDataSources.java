/*
 * Opens HTTP connections and follows redirects by hand. It also wraps them for the players as a
 * factory that yields the response body stream. Both entry points go through connect, which
 * returns a connection whose status is already known.
 */
package network;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens http(s) streams for the players. */
public final class HttpDataSources {
    public static DataSource.Factory createFactory(Context context, String userAgent) {
        return uri -> {
            HttpURLConnection connection = connect(uri.toString(), userAgent);
            int status = connection.getResponseCode();
            if (status >= 400) {
                // Error statuses close the connection and surface as an IOException naming the
                // status and URI; below 400, the open body stream goes to the caller.
                connection.disconnect();
                throw new IOException("HTTP " + status + " for " + uri);
            }
            return connection.getInputStream();
        };
    }

    /**
     * Connects and follows redirects, also between http and https (which HttpURLConnection alone
     * does not). The response status has been read when this returns.
     */
    public static HttpURLConnection connect(String url, String userAgent) throws IOException {
        // Allows up to ten hops. Each hop opens a fresh connection with automatic redirects off
        // and fixed timeouts of 15 s to connect and 30 s per read.
        for (int hop = 0; hop < 10; hop++) {
            URL target = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (userAgent != null && !userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // A non-3xx status, a 304, or a 3xx without Location ends the loop with that
            // connection as the result.
            if (status < 300 || status >= 400 || status == 304 || location == null) {
                return connection;
            }
            connection.disconnect();
            url = new URL(target, location).toString();
        }
        throw new IOException("Too many redirects: " + url);
    }
}
