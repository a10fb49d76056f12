package pe.hf.odxplayer.util;

/** Answer of an HTTP request, delivered on the main thread. */
public interface ResponseListener {
    /**
     * GetRequest calls this for any status below 400, with the whole body.
     */
    void onResponse(String response, String tag);

    /** statusCode is -1 when the request failed before an HTTP status arrived. */
    void onError(int statusCode, String message, String tag);
}
