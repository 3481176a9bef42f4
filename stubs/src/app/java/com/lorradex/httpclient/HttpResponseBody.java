// Stand-in for the ad SDK's renamed HTTP client (readable names): a response body, carried by OkHttp's ResponseBody.
package com.lorradex.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class HttpResponseBody implements Closeable {
    public final ResponseBody body;

    public HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    // -1 when the length is unknown.
    public long contentLength() {
        return body.contentLength();
    }

    public HttpMediaType contentType() {
        MediaType type = body.contentType();
        return type == null ? null : new HttpMediaType(type);
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String string() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
