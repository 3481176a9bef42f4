/*
 * An OkHttp interceptor that gzips outgoing request bodies on the fly when ApfConfig enables it.
 * Requests with an out-of-range port are answered locally with a 400 and never sent. Requests
 * without a body, with their own Content-Encoding, or sent while gzip mode is 0 pass through
 * unchanged. All other requests get their body wrapped by gzipBody and are sent with
 * Content-Encoding: gzip. Any throwable from that call is reported through CrashReporter and
 * turned into an empty 400 response.
 */
package me.ele.wp.apfanswers.filestore;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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

public class GzipInterceptor implements Interceptor {
    private static transient IpChange $ipChange;

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "86268")) {
            return (Response) $ipChange.ipc$dispatch("86268", new Object[]{this, chain});
        }
        Request request = chain.request();
        // Valid ports are 0 to 65535. Anything else gets a synthetic 400 without a body, built
        // without calling chain.proceed.
        if (request.url().port() <= -1 || request.url().port() > 65535) {
            Response.Builder builder = new Response.Builder();
            builder.request(request);
            builder.protocol(Protocol.HTTP_2);
            builder.code(400);
            builder.message("port Out of range");
            return builder.build();
        } else if (request.body() == null || request.header("Content-Encoding") != null || ApfConfig.getGzipMode() == 0) {
            return chain.proceed(request);
        } else {
            try {
                return chain.proceed(request.newBuilder().header("Content-Encoding", "gzip").method(request.method(), gzipBody(request.body())).build());
            } catch (Throwable th) {
                CrashReporter.report(Thread.currentThread(), th);
                return buildErrorResponse(request);
            }
        }
    }

    private Response buildErrorResponse(Request request) {
        if (AndroidInstantRuntime.support($ipChange, "86254")) {
            return (Response) $ipChange.ipc$dispatch("86254", new Object[]{this, request});
        }
        Response.Builder builder = new Response.Builder();
        builder.request(request);
        builder.protocol(Protocol.HTTP_1_1);
        builder.code(400);
        builder.message("");
        // An empty text/plain body of length 0 lets callers read response.body() without a null
        // check.
        builder.body(new RealResponseBody("text/plain", 0, null));
        return builder.build();
    }

    private RequestBody gzipBody(final RequestBody requestBody) {
        if (AndroidInstantRuntime.support($ipChange, "86261")) {
            return (RequestBody) $ipChange.ipc$dispatch("86261", new Object[]{this, requestBody});
        }
        return new RequestBody() {
            private static transient IpChange $ipChange;

            @Override // okhttp3.RequestBody
            public MediaType contentType() {
                return AndroidInstantRuntime.support($ipChange, "86229") ? (MediaType) $ipChange.ipc$dispatch("86229", new Object[]{this}) : requestBody.contentType();
            }

            @Override // okhttp3.RequestBody
            public long contentLength() {
                // The compressed size is unknown until the body is written, so -1 tells OkHttp the
                // length is unknown and the body is streamed.
                return AndroidInstantRuntime.support($ipChange, "86220") ? ((Long) $ipChange.ipc$dispatch("86220", new Object[]{this})).longValue() : -1;
            }

            @Override // okhttp3.RequestBody
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                if (AndroidInstantRuntime.support($ipChange, "86233")) {
                    $ipChange.ipc$dispatch("86233", new Object[]{this, bufferedSink});
                    return;
                }
                BufferedSink buffer = Okio.buffer(new GzipSink(bufferedSink));
                requestBody.writeTo(buffer);
                // Closing the buffered GzipSink flushes the remaining compressed data and writes
                // the gzip trailer; without it the server would get a truncated stream.
                buffer.close();
            }
        };
    }
}
