/*
 * Downloads a URL as text while reporting progress to a DownloadCallback. Each download builds a
 * client derived from the shared one, with a network interceptor that wraps the response body.
 * Every read then reports the bytes received so far against the content length. When the response
 * arrives, the callback gets 100 percent and then the whole body as a string.
 */
package me.ele.h5manager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressDownloader {

    private static final ProgressDownloader INSTANCE = new ProgressDownloader();

    static void download(final String url, final DownloadCallback callback) {
        INSTANCE.doDownload(url, callback);
    }

    @SuppressWarnings("unused")
    private ProgressDownloader() {
    }

    private void doDownload(String url, final DownloadCallback callback) {

        // The network interceptor replaces the body before the response reaches onResponse, so
        // response.body().string() reads through the counting wrapper.
        HttpClientHolder.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                if (null == callback) return originalResponse;

                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), callback))
                        .build();
            }
        }).build().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            // Failure and completion run on OkHttp's callback thread, not through the handler used
            // for progress.
            @Override public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.body() != null && null != callback) {
                    // Called directly, before the body is read. Read progress is posted to the
                    // handler, so posted percentages can arrive after this 100.
                    callback.onPercent(100);
                    String result = response.body().string();
                    callback.onComplete(result, false);
                }
            }
        });
    }

    public class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.body = responseBody;
            this.listener = progressListener;
        }

        @Override public MediaType contentType() {
            return body.contentType();
        }

        @Override public long contentLength() {
            return body.contentLength();
        }

        @Override public BufferedSource source() {
            // Wrapped once and cached, so the byte counter in the forwarding source keeps
            // accumulating across calls.
            if (null == bufferedSource) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long bytesRead = 0L;

                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long delta = super.read(sink, byteCount);
                    // End of stream returns -1, which adds nothing and sets done. With a length of
                    // 1000, reads of 400 and 600 report 400 and then 1000, shown as 40 and 100
                    // percent.
                    bytesRead += delta == -1 ? 0 : delta;
                    listener.onProgress(bytesRead, body.contentLength(), delta == -1);
                    return delta;
                }
            };
        }
    }
}
