/*
 * Gzip-compresses HTTP request bodies while they are written. Requests with no body, or with any
 * Content-Encoding header already set, pass through unchanged. All others get a Content-Encoding:
 * gzip header and a wrapped body that streams the original through a GzipSink. The wrapped body
 * reports an unknown length and keeps the original content type.
 */
package me.ele.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * This interceptor compresses the HTTP request body.
 */
public final class GzipRequestInterceptor implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Skipping any request that already declares an encoding avoids compressing a body twice
        // and overwriting its Content-Encoding value.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method(), gzip(originalRequest.body()))
            .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the remaining compressed data and the gzip trailer
                // to sink. Without this the receiver would get a truncated stream.
                gzipSink.close();
            }
        };
    }
}
