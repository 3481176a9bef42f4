/*
 * Runs one HTTP request over HttpURLConnection, either synchronously through execute or
 * asynchronously by handing an AsyncCall to the Dispatcher2. Both paths set executed under the
 * instance lock, so each RealCall runs at most once, while newCall and clone build a fresh call
 * for the same request and dispatcher. getResponseWithInterceptorChain runs the request's cache
 * interceptors and ends in one that calls performRequest, which applies headers, timeouts and a
 * string, byte-array or multipart body, then wraps the connection in an HttpResponse2. The
 * canceled flag is read before the chain starts and again after the status line arrives, and
 * CallTiming collects timestamps along the way.
 */
package com.lorradex.http;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Callback;
import com.lorradex.http8.CallTiming;
import com.lorradex.http8.Interceptor2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.RequestBody2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.http3.NamedRunnable;
import com.lorradex.util.StringEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 219, 39})
public class RealCall implements Call2 {
    // Read at the top of most methods; when AndroidInstantRuntime.support accepts it for that
    // method's id, the arguments go to ipc$dispatch and the local body is skipped.
    private static transient /* synthetic */ IpChange $ipChange;
    public Request2 originalRequest;
    public Dispatcher2 client;
    // Collects stage marks: first in onCallFinished, second when AsyncCall starts, third before
    // the URL is opened, fourth and fifth after connect, sixth after the status code; it is also
    // attached to the response as handshake.
    public CallTiming callMetrics;
    // Written only inside synchronized(this) in enqueue and execute; that check-then-set is what
    // makes a second run fail.
    public volatile boolean executed;
    // Set by cancel; it does not interrupt a connection already in progress.
    public AtomicBoolean canceled = new AtomicBoolean(false);

    // Generated per instance, so the Content-Type header and the body delimiters of the same call
    // always carry the same boundary.
    public final String boundary = StringEncoder.encode(UUID.randomUUID().toString()).asString();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a new unexecuted call rather than a field copy, so executed, canceled and timing
        // start fresh.
        return newCall();
    }

    public RealCall(Request2 request, Dispatcher2 client) {
        this.originalRequest = request;
        this.client = client;
        this.callMetrics = new CallTiming();
    }

    @Override
    public Request2 request() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203673")) {
            return (Request2) ipChange.ipc$dispatch("203673", new Object[]{this});
        }
        return originalRequest;
    }

    @Override
    public void enqueue(Callback responseCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203675")) {
            ipChange.ipc$dispatch("203675", new Object[]{this, responseCallback});
            return;
        }
        // Any failure here, including the IllegalStateException for a second run or an error from
        // the dispatcher, goes to onFailure as an IOException instead of being thrown; with a null
        // callback it is dropped.
        try {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
            }
            client.enqueue(new AsyncCall(responseCallback, this));
        } catch (Throwable exp) {
            if (null != responseCallback) {
                responseCallback.onFailure(this, new IOException(exp.getMessage()));
            }
        }
    }

    @Override
    public ResponseBody2 execute() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203657")) {
            return (ResponseBody2) ipChange.ipc$dispatch("203657", new Object[]{this});
        }
        // Unlike enqueue, a second run throws IllegalStateException straight to the caller.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        // getResponseWithInterceptorChain turns failures and cancellation into null, so execute
        // returns null rather than throwing; the finally still releases the call from the
        // dispatcher.
        try {
            client.addSyncCall(this);
            return getResponseWithInterceptorChain();
        } finally {
            client.finishSyncCall(this);
        }
    }

    public ResponseBody2 getResponseWithInterceptorChain() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203665")) {
            return (ResponseBody2) ipChange.ipc$dispatch("203665", new Object[]{this});
        }

        // A call canceled before it starts yields null without opening a connection.
        if (canceled.get()) {
            return null;
        }

        try {
            if (null != originalRequest.cache && originalRequest.cache.interceptors != null && originalRequest.cache.interceptors.size() > 0) {
                // Copied so that appending the terminal interceptor leaves the request's own list
                // untouched.
                List<Interceptor2> interceptorList = new ArrayList<>(originalRequest.cache.interceptors);
                // The last interceptor performs the actual network request
                interceptorList.add(new Interceptor2() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public ResponseBody2 intercept(Chain chain) throws IOException {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "203880")) {
                            return (ResponseBody2) ipChange.ipc$dispatch("203880", new Object[]{this, chain});
                        }
                        return performRequest(chain.request());
                    }
                });
                // With two cache interceptors the list holds three; the first one runs with a
                // chain over all three, and the network is reached only through the appended last
                // one, using the request the chain passes it.
                return interceptorList.get(0).intercept(new RealInterceptorChain2(interceptorList, originalRequest));
            }
            return performRequest(originalRequest);
        } catch (Throwable exp) {
            return null;
        }
    }

    /**
     * 执行网络请求
     *
     * @param request request请求体
     * @return Response响应体
     */

    public ResponseBody2 performRequest(Request2 request) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203678")) {
            return (ResponseBody2) ipChange.ipc$dispatch("203678", new Object[]{this, request});
        }
        // Any exception, an IOException included, is wrapped in a new IOException.
        try {
            if (null != callMetrics) {
                callMetrics.markThirdTime();
            }
            URL url = new URL(request.urlString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Each value of a multi-valued header is added separately, so a key with values [a, b]
            // becomes two request properties.
            if (null != request.headers() && request.headers().size() > 0) {
                Set<Map.Entry<String, List<String>>> set = request.headers().entrySet();
                for (Map.Entry<String, List<String>> entry : set) {
                    for (String value : entry.getValue()) {
                        urlConnection.addRequestProperty(entry.getKey(), value);
                    }
                }
            }
            if (null != request.cache) {
                if (null != request.cache.connectTimeUnit) {
                    // Timeouts are converted to milliseconds and cast to int, e.g. 30 with SECONDS
                    // gives 30000; a null unit leaves the connection's default in place.
                    urlConnection.setConnectTimeout((int) request.cache.connectTimeUnit.toMillis(request.cache.connectTimeout));
                }
                if (null != request.cache.readTimeUnit) {
                    urlConnection.setReadTimeout((int) request.cache.readTimeUnit.toMillis(request.cache.readTimeout));
                }
            }
            if (null != request.body()) {
                // The body's headers become Content-Type only when the request headers have no
                // "Content-Type" key.
                if (!hasContentTypeHeader() && null != request.body().headers) {
                    urlConnection.addRequestProperty("Content-Type", request.body().headers.toString());
                }
                // The request's method is applied only when there is a body; without one the
                // connection always uses GET.
                urlConnection.setRequestMethod(request.method());

                if (hasFileBody(request.body())) {
                    // setRequestProperty here replaces any Content-Type added above and also
                    // enables output for the multipart write.
                    setMultipartHeaders(urlConnection);
                }
                // A body is written only for POST; other methods with a body send headers alone.
                if ("POST".equalsIgnoreCase(request.method())) {
                    OutputStream outs = urlConnection.getOutputStream();
                    // The body type picks one branch in order string, file, byte array; empty text
                    // or empty bytes match no branch, and nothing is written.
                    if (hasStringBody(request.body())) {
                        // getBytes() with no argument encodes using the platform default charset.
                        outs.write(request.body().text.getBytes());
                    } else if (hasFileBody(request.body())) {
                        writeMultipartBody(
                                request.body().bytes,
                                outs,
                                request.body().getFileName(),
                                request.body().getMimeType());
                    } else if (hasByteArrayBody(request.body())) {
                        outs.write(request.body().bytes);
                    }

                    outs.flush();
                    outs.close();
                }
            } else {
                urlConnection.setRequestMethod("GET");
            }

            // Per URLConnection, connect is ignored when getOutputStream already opened the
            // connection, so for POST the send has already happened.
            urlConnection.connect();
            // Measured after connect, so for POST it falls after the body was written.
            long sentRequestAtMillis = System.currentTimeMillis();
            if (null != callMetrics) {
                callMetrics.markFourthTime();
                callMetrics.setFifthTime(sentRequestAtMillis);
            }
            // The code itself is discarded; the call blocks until the status line arrives, which
            // timestamps the response.
            urlConnection.getResponseCode();
            long receivedResponseAtMillis = System.currentTimeMillis();

            // The only cancellation check after sending; the connection is dropped and null
            // returned instead of a response.
            if (canceled.get()) {
                urlConnection.disconnect();
                return null;
            }
            HttpResponse2 httpResponse = new HttpResponse2(urlConnection, request);
            httpResponse.sentRequestAtMillis = sentRequestAtMillis;
            httpResponse.receivedResponseAtMillis = receivedResponseAtMillis;
            if (null != callMetrics) {
                callMetrics.setSixthTime(receivedResponseAtMillis);
            }
            httpResponse.handshake = callMetrics;
            return httpResponse;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void setMultipartHeaders(HttpURLConnection urlConnection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203729")) {
            ipChange.ipc$dispatch("203729", new Object[]{this, urlConnection});
            return;
        }
        if (urlConnection == null) {
            return;
        }
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        // The boundary field here must match the one writeMultipartBody uses for the delimiters.
        urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    private void writeMultipartBody(
            byte[] bytes,
            OutputStream outs,
            String fileName,
            String mimeType) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203734")) {
            ipChange.ipc$dispatch("203734", new Object[]{this, bytes, outs, fileName, mimeType});
            return;
        }
        // With null bytes or stream nothing is written, although the multipart header may already
        // be set.
        if (bytes == null) {
            return;
        }
        if (outs == null) {
            return;
        }

        PrintWriter printWriter =
                new PrintWriter(new OutputStreamWriter(outs, "UTF-8"), true);

        // For boundary B and three bytes the output is "--B", the part headers, "Content-Length:
        // 3", a blank line, the raw bytes, then "--B--", each line ended by CRLF.
        printWriter.append("--" + boundary).append("\r\n");
        printWriter.append("Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"" + mimeType + "\"").append("\r\n");
        printWriter.append("Content-Type: multipart/form-data").append("\r\n");
        printWriter.append("Content-Length: " + bytes.length).append("\r\n");
        printWriter.append("\r\n");
        // The writer buffers text, so it must be flushed before raw bytes go straight to outs, or
        // the part headers would land after the data.
        printWriter.flush();

        outs.write(bytes);
        printWriter.append("\r\n");
        printWriter.append("--" + boundary + "--").append("\r\n");
        printWriter.flush();
        // Closing the writer also closes the underlying output stream.
        printWriter.close();
    }

    //判断请求方式是否是POST并且是类型是否是文件形式的
    private boolean hasFileBody(RequestBody2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203736")) {
            return (boolean) ipChange.ipc$dispatch("203736", new Object[]{this, body});
        }
        // Requires non-empty bytes and reads the method from originalRequest, not from the request
        // passed to performRequest.
        if (null == body || null == originalRequest || !"POST".equalsIgnoreCase(originalRequest.method()) || body.type != RequestBody2.ContentType.FILE_TYPE || null == body.bytes || body.bytes.length <= 0) {
            return false;
        }

        return true;
    }

    private boolean hasByteArrayBody(RequestBody2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203661")) {
            return (boolean) ipChange.ipc$dispatch("203661", new Object[]{this, body});
        }
        // Same checks as hasFileBody, but for the byte-array type.
        if (null == body || null == originalRequest || !"POST".equalsIgnoreCase(originalRequest.method()) || body.type != RequestBody2.ContentType.BYTE_ARRAY_TYPE || null == body.bytes || body.bytes.length <= 0) {
            return false;
        }

        return true;
    }

    private boolean hasStringBody(RequestBody2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203667")) {
            return (boolean) ipChange.ipc$dispatch("203667", new Object[]{this, body});
        }
        // TextUtils.isEmpty rejects both null and empty text.
        if (null == body || null == originalRequest || !"POST".equalsIgnoreCase(originalRequest.method()) || body.type != RequestBody2.ContentType.STRING_TYPE || TextUtils.isEmpty(body.text)) {
            return false;
        }

        return true;
    }

    private boolean hasContentTypeHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203663")) {
            return (boolean) ipChange.ipc$dispatch("203663", new Object[]{this});
        }
        // Only the exact key "Content-Type" is looked up in the headers map.
        if (null == originalRequest.headers()) {
            return false;
        }
        return originalRequest.headers().containsKey("Content-Type");
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203669")) {
            ipChange.ipc$dispatch("203669", new Object[]{this});
            return;
        }
        // Takes effect only at the two checks in the call flow; a blocked connect or read
        // continues until it returns.
        this.canceled.set(true);
    }

    public Call2 newCall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203655")) {
            return (Call2) ipChange.ipc$dispatch("203655", new Object[]{this});
        }
        // The new call shares the request and dispatcher but has its own flags, timing and
        // boundary.
        return new RealCall(originalRequest, client);
    }

    @Override
    public boolean isCanceled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203652")) {
            return (boolean) ipChange.ipc$dispatch("203652", new Object[]{this});
        }
        return canceled.get();
    }

    @VersionInfo(value = {0, 1, 219, 33})
    public final class AsyncCall extends NamedRunnable {
        private static transient /* synthetic */ IpChange $ipChange;
        public final Callback responseCallback;
        // enqueue passes this, so it is the same object as RealCall.this.
        public final RealCall call;

        public AsyncCall(Callback responseCallback, RealCall call) {
            // The name is passed to NamedRunnable.
            super("net-async-call");
            this.responseCallback = responseCallback;
            this.call = call;
        }

        public RealCall getCall() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "203616")) {
                return (RealCall) ipChange.ipc$dispatch("203616", new Object[]{this});
            }
            return call;
        }

        public void onCallFinished() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "203612")) {
                ipChange.ipc$dispatch("203612", new Object[]{this});
                return;
            }
            // Records the first timing mark on the call's CallTiming.
            if (null != call && null != call.callMetrics) {
                call.callMetrics.markFirstTime();
            }
        }

        // Reports a full ready queue to the callback; exceptions thrown by the callback are
        // swallowed.
        public void rejectCall() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "203614")) {
                ipChange.ipc$dispatch("203614", new Object[]{this});
                return;
            }
            try {
                if (null == responseCallback) {
                    return;
                }
                responseCallback.onFailure(RealCall.this, new IOException("ready queue max count exceeded"));
            } catch (Throwable e) {
            }
        }

        /**
         * 执行异步请求的逻辑
         */
        @Override
        public void execute() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "203564")) {
                ipChange.ipc$dispatch("203564", new Object[]{this});
                return;
            }
            try {
                if (null != call && null != call.callMetrics) {
                    call.callMetrics.markSecondTime();
                }
                ResponseBody2 response = getResponseWithInterceptorChain();
                // Null means the call was canceled or the chain failed; both reach the callback as
                // "response is null".
                if (null == response) {
                    responseCallback.onFailure(RealCall.this, new IOException("response is null"));
                } else {
                    responseCallback.onResponse(RealCall.this, response);
                }
            } catch (Throwable e) {
                // Exceptions thrown by onResponse are caught here too and reported again through
                // onFailure.
                if (e instanceof IOException) {
                    responseCallback.onFailure(RealCall.this, (IOException) e);
                } else {
                    responseCallback.onFailure(RealCall.this, new IOException(e));
                }
            } finally {
                try {
                    // Runs in finally so the dispatcher can release this call whatever the
                    // outcome; errors from it are ignored.
                    call.client.finishAsyncCall(this);
                } catch (Throwable e) {

                }
            }
        }
    }
}
