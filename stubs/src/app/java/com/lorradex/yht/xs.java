// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a media type.
package com.lorradex.yht;

import com.lorradex.httpclient.HttpMediaType;

import okhttp3.MediaType;

public class xs extends HttpMediaType {

    public xs(MediaType mediaType) {
        super(mediaType);
    }

    /** Parses a media type such as "text/plain; charset=utf-8"; null when the text is not one. */
    public static xs yb(String string) {
        MediaType type = string == null ? null : MediaType.parse(string);
        return type == null ? null : new xs(type);
    }
}
