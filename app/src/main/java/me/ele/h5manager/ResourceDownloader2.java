/*
 * Downloads a URL as text through a client derived from the shared one, reporting progress to an
 * optional ProgressNotifier. A network interceptor wraps each response body in
 * ProgressResponseBody. Its forwarding source adds up the bytes as they are read and passes the
 * running total, the content length and an end flag to the listener. Reading happens when
 * onResponse calls string(), which comes after onProgressUpdate(100). Those byte-level reports
 * therefore arrive after that call and before onResult.
 */
package me.ele.h5manager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ResourceDownloader2 {

    /**
     * Single instance; fetch keeps no per-instance state, so concurrent downloads don't interfere.
     */
    private static final ResourceDownloader2 instance = new ResourceDownloader2();

    static void download(String url, ProgressNotifier p) {
        instance.fetch(url, p);
    }

    private ResourceDownloader2() {
    }

    private void fetch(String url, final ProgressNotifier notifier) {

        // A fresh client is built for each download so the interceptor can capture this call's
        // notifier. Without a notifier the body passes through unwrapped.
        OkHttpClient client = HttpClientProvider.getClientBuilder().addNetworkInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        if (notifier == null) {
                            return originalResponse;
                        }
                        return originalResponse.newBuilder().body(
                                new ProgressResponseBody(originalResponse.body(), notifier)).build();
                    }
                }).build();

        Request request = new Request.Builder().url(url).build();
        // Runs asynchronously; both callbacks run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (notifier != null) {
                    notifier.onStart();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a notifier the body is never read and no result is delivered.
                if (response != null && response.body() != null && notifier != null) {
                    notifier.onProgressUpdate(100);
                    // Consuming the body through ProgressResponseBody is what triggers the
                    // onProgress reports, ending with a call whose done flag is true.
                    String result = response.body().string();
                    notifier.onResult(result, false);
                }
            }
        });
    }

    public class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        /**
         * Created once, so repeated source() calls share one buffer and one running byte count.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.body = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapWithProgress(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapWithProgress(Source source) {
            return new ForwardingSource(source) {

                // Cumulative across reads on this wrapper, and never decreased by the final -1
                // read.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Example: reads of 8192, 8192 and 100 bytes on a 16484-byte body report 8192,
                    // 16384 and 16484, then the final -1 read reports 16484 again with done true.
                    // contentLength is -1 when the length is unknown.
                    listener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
