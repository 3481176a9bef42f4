/*
 * OkHttp interceptor that gzips outgoing request bodies unless upload mode is 0. Requests whose
 * URL port lies outside 0 to 65535 get a locally built 400 response instead of being sent.
 */
package me.ele.wp.apfanswers.storage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        int port = originalRequest.url().port();
        // No network call is made in this case; the caller just sees a 400 carrying this message.
        if (port <= -1 || port > 65535) {
            //返回一个假的response
            return new Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_2)
                    .code(400)
                    .message("port Out of range")
                    .build();
        }

        // The body is sent unchanged when there is none, when an encoding is already declared (so
        // nothing is compressed twice), or when upload mode is 0.
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") != null
                || AnswersConfig.getUploadMode() == 0) {
            return chain.proceed(originalRequest);
        }
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzipBody(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown until the body is written, so -1 makes OkHttp
                // send it without a fixed Content-Length.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the deflate stream and writes the gzip trailer; without it the
                // server would receive a truncated stream.
                gzipSink.close();
            }
        };
    }
}
