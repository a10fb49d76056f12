/*
 * Runs one HTTP GET on a new background thread as soon as it is constructed, and reports back
 * through ResponseListener on the main looper. The connection comes from HttpDataSources.connect,
 * so redirects are already followed. A status of 400 or more becomes onError with that status; any
 * other status is read whole as the body.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import pe.hf.odxplayer.util.ResponseListener;

/** A GET request that starts on construction and answers the listener on the main thread. */
public class GetRequest {
    public GetRequest(Context context, ResponseListener listener, String tag, String url) {
        // Bound to the main looper rather than the calling thread, so every listener call is
        // posted to the main thread whichever thread constructs this.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = HttpDataSources.connect(url, null);
                try {
                    int status = connection.getResponseCode();
                    if (status >= 400) {
                        String message = connection.getResponseMessage();
                        main.post(() -> listener.onError(status, message, tag));
                    } else {
                        String body = read(connection.getInputStream());
                        main.post(() -> listener.onResponse(body, tag));
                    }
                } finally {
                    // Runs only after the body has been fully read, so disconnecting never cuts
                    // off a response still in progress.
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                // Connection or read failures, and runtime errors such as a malformed URL, reach
                // onError with -1 and the exception's text.
                main.post(() -> listener.onError(-1, String.valueOf(e), tag));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 regardless of any charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
