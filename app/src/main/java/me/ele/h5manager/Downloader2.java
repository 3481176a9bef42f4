/*
 * Downloads a URL's body as text in the background and reports progress and the result to a
 * ProgressNotifier. The static download hands the work to a single shared instance. That instance
 * builds a client with a network interceptor and enqueues a GET request. When a notifier is given,
 * the interceptor replaces the response body with a ProgressResponseBody. Its forwarding source
 * adds up the bytes of each read and reports them to the notifier, which is used as the listener.
 * The callback then reads the whole body as a string, and those reads drive the progress reports,
 * before it passes the text to onResult.
 */
package me.ele.h5manager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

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

public class Downloader2 {
  /**
   * Every method here first checks this static hook: when AndroidInstantRuntime.support accepts it
   * for the method's key, the receiver and arguments go to ipc$dispatch, its result is returned,
   * and the method body is skipped.
   */
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-343309467);
  }

  /**
   * Created eagerly, and the constructor is private, so download is the only way to start a
   * download.
   */
  private static final Downloader2 INSTANCE = new Downloader2();

  static void download(String url, ProgressNotifier notifier) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62893")) {
      ipChange.ipc$dispatch("62893", new Object[]{url, notifier});
      return;
    }
    // Returns at once, because the request is enqueued and the outcome arrives later on an OkHttp
    // callback thread.
    INSTANCE.enqueueDownload(url, notifier);
  }

  private Downloader2() {}

  private void enqueueDownload(final String url, final ProgressNotifier notifier) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62883")) {
      ipChange.ipc$dispatch("62883", new Object[]{this, url, notifier});
      return;
    }
    // The interceptor captures this call's notifier, so a new client is built for each download
    // instead of sharing one that carries a single listener.
    OkHttpProvider.newClientBuilder()
        .addNetworkInterceptor(
            new Interceptor() {
              private static transient IpChange $ipChange;

              static {
                ReportUtil.addClassCallTime(792085171);
                ReportUtil.addClassCallTime(-1678159803);
              }

              public Response intercept(Chain chain) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63066")) {
                  return (Response) ipChange.ipc$dispatch("63066", new Object[]{this, chain});
                }

                Response originalResponse = chain.proceed(chain.request());
                // Without a notifier nothing would receive progress, so the response passes
                // through unwrapped.
                if (notifier == null) {
                  return originalResponse;
                }
                // Only the body is replaced; status and headers are kept, so the callback reads
                // the body through the counting source.
                return originalResponse
                    .newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), notifier))
                    .build();
              }
            })
        .build()
        .newCall(new Request.Builder().url(url).build())
        .enqueue(
            new Callback() {
              private static transient IpChange $ipChange;

              static {
                ReportUtil.addClassCallTime(792085170);
                ReportUtil.addClassCallTime(-1346172379);
              }

              public void onFailure(Call call, IOException e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63171")) {
                  ipChange.ipc$dispatch("63171", new Object[]{this, call, e});
                  return;
                }
                if (notifier != null) {
                  notifier.onStart();
                }
              }

              public void onResponse(Call call, Response response) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63178")) {
                  ipChange.ipc$dispatch("63178", new Object[]{this, call, response});
                  return;
                }
                // A missing response, body or notifier means nothing is reported and the body is
                // never read.
                if (response != null && response.body() != null && notifier != null) {
                  notifier.onProgressUpdate(100);
                  // Reading the body here is what triggers the ProgressResponseBody reads, so
                  // onProgress calls arrive during this line, after the 100 update above.
                  String result = response.body().string();
                  notifier.onResult(result, false);
                }
              }
            });
  }

  /**
   * Takes its content type and length from the upstream body and wraps only its source, so that
   * every byte read is counted.
   */
  public class ProgressResponseBody extends ResponseBody {
    private static transient IpChange $ipChange;

    private final ResponseBody upstream;
    private final ProgressListener listener;
    /**
     * Created once and reused, so repeated source() calls share one buffer and one running total;
     * a second wrapper would start counting from zero again.
     */
    private BufferedSource bufferedSource;

    static {
      ReportUtil.addClassCallTime(-1535726513);
    }

    ProgressResponseBody(ResponseBody upstream, ProgressListener listener) {
      this.upstream = upstream;
      this.listener = listener;
    }

    public MediaType contentType() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "63718")) {
        return (MediaType) ipChange.ipc$dispatch("63718", new Object[]{this});
      }
      return upstream.contentType();
    }

    public long contentLength() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "63712")) {
        return ((Long) ipChange.ipc$dispatch("63712", new Object[]{this})).longValue();
      }
      return upstream.contentLength();
    }

    public BufferedSource source() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "63727")) {
        return (BufferedSource) ipChange.ipc$dispatch("63727", new Object[]{this});
      }
      if (bufferedSource == null) {
        bufferedSource = Okio.buffer(wrapWithProgress(upstream.source()));
      }
      return bufferedSource;
    }

    private Source wrapWithProgress(Source source) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "63729")) {
        return (Source) ipChange.ipc$dispatch("63729", new Object[]{this, source});
      }
      return new ForwardingSource(source) {
        private static transient IpChange $ipChange;

        // Running total of bytes passed through this source, kept across all of its reads.
        long bytesRead = 0L;

        static {
          ReportUtil.addClassCallTime(1635571996);
        }

        public long read(Buffer sink, long byteCount) throws IOException {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "63595")) {
            return (Long)
                ipChange.ipc$dispatch("63595", new Object[]{this, sink, Long.valueOf(byteCount)});
          }

          long bytesReadInSingleRead = super.read(sink, byteCount);
          // A result of -1 means end of stream, so adding zero keeps the total. For example, reads
          // of 8192, 8192 and 3000 bytes followed by -1 report 8192, 16384, 19384 and 19384, and
          // only the last report has done set to true.
          bytesRead += (bytesReadInSingleRead != -1) ? bytesReadInSingleRead : 0;
          // The upstream contentLength is passed as is, including any value that marks an unknown
          // length.
          listener.onProgress(bytesRead, upstream.contentLength(), bytesReadInSingleRead == -1);
          return bytesReadInSingleRead;
        }
      };
    }
  }
}
