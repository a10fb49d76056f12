// Stand-in for Glide's RequestManager.
package com.bumptech.glide;

public final class RequestManager {
    RequestManager() {}

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
