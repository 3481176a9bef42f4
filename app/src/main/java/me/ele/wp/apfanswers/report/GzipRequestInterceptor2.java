/*
 * OkHttp interceptor that gzips outgoing request bodies while they are written. Requests whose
 * port falls outside 0 to 65535 get a synthetic 400 response without any network call. Requests
 * with no body, with a Content-Encoding already set, or sent while SdkConfig.getRetryCount() is 0
 * pass through unchanged. Any other request gets a gzip-wrapped body and a Content-Encoding
 * header; any failure during compression or the network call is reported through CrashReporter and
 * turned into an empty 400 response instead of being thrown.
 */
package me.ele.wp.apfanswers.report;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor2 implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        int port = originalRequest.url().port();
        // -1 and anything above 65535 take the synthetic "port Out of range" branch below.
        if (port > -1 && port <= 65535) {
            if (originalRequest.body() == null
                    || originalRequest.header("Content-Encoding") != null
                    || SdkConfig.getRetryCount() == 0) {
                return chain.proceed(originalRequest);
            } else {
                // The try also covers chain.proceed, so network IOExceptions end up as the 400
                // response too.
                try {
                    Request compressedRequest = originalRequest
                            .newBuilder()
                            .header("Content-Encoding", "gzip")
                            .method(originalRequest.method(),
                                    gzipBody(originalRequest.body()))
                            .build();
                    return chain.proceed(compressedRequest);
                } catch (Throwable throwable) {
                    CrashReporter.reportError(Thread.currentThread(), throwable);
                    return buildErrorResponse(originalRequest);
                }
            }
        } else {
            return new Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_2)
                    .code(400)
                    .message("port Out of range")
                    .build();
        }
    }

    /**
     * Gives callers a normal Response with a zero-length text/plain body rather than an exception.
     */
    private Response buildErrorResponse(Request originalRequest) {
        return new Response.Builder()
                .request(originalRequest)
                .protocol(okhttp3.Protocol.HTTP_1_1)
                .code(400)
                .message("")
                .body(new RealResponseBody("text/plain", 0, null))
                .build();
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Streams the original body through a GzipSink that wraps the real sink, so the
                // payload is never fully buffered in compressed form.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream and writes its trailer; without it the server
                // would receive a truncated archive.
                gzipSink.close();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown before writing, so -1 lets OkHttp send the body
                // with chunked encoding.
                return -1;
            }
        };
    }
}
