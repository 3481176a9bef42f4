// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a request body.
package com.lorradex.yht;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class qa {
    public final RequestBody body;

    public qa(RequestBody body) {
        this.body = body;
    }

    static MediaType type(xs contentType) {
        return contentType == null ? null : contentType.mediaType;
    }

    /** A body of the text, encoded in the type's charset (UTF-8 when it names none). */
    public static qa yb(xs contentType, String content) {
        return new qa(RequestBody.create(type(contentType), content));
    }

    public static qa yb(xs contentType, byte[] content) {
        return new qa(RequestBody.create(type(contentType), content));
    }
}
