// Stand-in for the ad SDK's renamed HTTP client (readable names): a media type, carried by OkHttp's MediaType.
package com.lorradex.httpclient;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public class HttpMediaType {
    public final MediaType mediaType;

    public HttpMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String type() {
        return mediaType.type();
    }

    public String subtype() {
        return mediaType.subtype();
    }

    // Null when the type names no charset.
    public Charset charset() {
        return mediaType.charset();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
