/*
 * Runs one HTTP request through an OkHttp client and turns the reply into the library's Response2.
 * execute builds an OkHttp Request from the Request2 through createCall and buildRequest, then
 * runs it synchronously and times it. It hands the raw reply to toNetResponse, which copies
 * headers, checks the status code against the configured list and reads the body as a string. The
 * OkHttp call, both responses and the duration stay on the instance, so parseMetrics only works
 * after execute has returned a response. cancel may come from another thread and meets execute
 * through the volatile canceled flag and the lock on this.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.Converter2;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.interceptor.BaseRequestCall;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.thread.CollectionUtils2;
import me.ele.android.network.thread.NetworkUtils2;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class OkHttpCall<T> extends BaseRequestCall<T> {
    /**
     * Every method below first asks AndroidInstantRuntime whether this field supports the method's
     * id string. If it does, the call is handed to ipc$dispatch with this and the arguments, and
     * the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    @GuardedBy("this")
    private Call call;
    @GuardedBy("this")
    private boolean executed;
    /**
     * Copied from the Request2's Boolean tag in buildRequest and passed on as the OkHttp request's
     * Boolean tag. It stays false when the source request has no such tag.
     */
    private boolean streaming = false;

    static {
        ReportUtil.addClassCallTime(866562564);
    }

    /**
     * Set right after the OkHttp call is created. durationMillis runs from then until execute()
     * returns, before the body is read, and is truncated: 1,999,999 ns gives 1 ms.
     */
    private long startNanos;
    private long durationMillis;

    /**
     * Volatile so that a cancel() on another thread is seen by execute without taking the lock.
     */
    private volatile boolean canceled;
    private final OkHttpClient client;
    /**
     * Both responses are filled by execute and later read by parseMetrics for the code, message,
     * success flag, protocol and size.
     */
    private Response rawResponse;
    private Response2 response;

    public OkHttpCall(OkHttpClient okHttpClient, NetworkConfig networkConfig, Request2 request, Converter2<Response2, T> converter) {
        super(networkConfig, request, converter);
        this.client = okHttpClient;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a fresh, unexecuted call rather than a copy of this call's state.
        return copy();
    }

    @Override
    public Response2 execute(Request2 request) throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114327")) {
            return (Response2) ipChange.ipc$dispatch("114327", new Object[]{this, request});
        }
        Throwable failure = null;
        Call rawCall;
        // The check and set of executed and the creation of the call share one lock, so if two
        // threads call execute only one proceeds and the other gets IllegalStateException.
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;
            rawCall = this.call;
            if (rawCall == null) {
                try {
                    rawCall = createCall(request);
                    this.call = rawCall;
                    this.startNanos = System.nanoTime();
                } catch (Throwable th) {
                    // Checks.throwIfFatal may rethrow the throwable right here. Otherwise it is
                    // wrapped as NetException.netError once the lock is released.
                    failure = th;
                    Checks.throwIfFatal(failure);
                }
            }
        }
        if (failure != null) {
            throw NetException.netError(failure);
        }
        // Read after the lock is released, so a cancel() that ran before call was set, and so
        // found nothing to cancel, still stops this call.
        if (this.canceled) {
            rawCall.cancel();
        }
        try {
            this.rawResponse = rawCall.execute();
            this.durationMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.startNanos);
            this.response = toNetResponse(this.rawResponse);
            this.response.getStat();
            return this.response;
        } catch (Exception e) {
            // Any exception that is not a NetException is wrapped with NetException.netError,
            // including runtime errors raised in toNetResponse.
            if (!(e instanceof NetException)) {
                throw NetException.netError(e);
            }
            // Rethrow; I/O failures are wrapped as network errors
            try {
                throw e;
            } catch (IOException e2) {
                e2.printStackTrace();
                throw NetException.netError(e2);
            }
        }
    }

    private Call createCall(Request2 request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114286")) {
            return (Call) ipChange.ipc$dispatch("114286", new Object[]{this, request});
        }
        Request okRequest = buildRequest(request);
        return this.client.newCall(okRequest);
    }

    private Request buildRequest(Request2 request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114217")) {
            return (Request) ipChange.ipc$dispatch("114217", new Object[]{this, request});
        }
        Request.Builder builder = new Request.Builder();
        Headers headers = RequestAdapter.toHeaders(request.headers());
        RequestBody requestBody = RequestAdapter.toRequestBody(request.body());
        // OkHttp rejects a POST without a body, so an empty byte body is supplied. Other methods
        // keep whatever RequestAdapter returned, which may be null.
        if (HttpMethod2.POST.equals(request.methodType()) && requestBody == null) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        try {
            // If the Request2 has no Boolean tag, booleanValue() on null throws, and the empty
            // catch keeps the previous value.
            this.streaming = request.tag(Boolean.class).booleanValue();
        } catch (Throwable ignored) {
        }
        return builder.url(request.url().toString()).headers(headers).tag(Boolean.class, Boolean.valueOf(this.streaming)).method(request.method(), requestBody).build();
    }

    private Response2 toNetResponse(Response okResponse) throws IOException, NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114317")) {
            return (Response2) ipChange.ipc$dispatch("114317", new Object[]{this, okResponse});
        }
        ResponseBody body = okResponse.body();
        InputStream byteStream = body.byteStream();
        long contentLength = body.contentLength();
        ResponseBody2 responseBody = ResponseBody2.create(contentLength, byteStream);
        Headers2.Builder headersBuilder = new Headers2.Builder();
        Headers headers = okResponse.headers();
        for (int i = 0; i < headers.size(); i++) {
            headersBuilder.add(headers.name(i), headers.value(i));
        }
        // Three extra headers follow the server's own: the protocol, and OkHttp's send and receive
        // timestamps in epoch milliseconds.
        headersBuilder.add("x-protocol", String.valueOf(okResponse.protocol()));
        headersBuilder.add("x-request-time", String.valueOf(okResponse.sentRequestAtMillis()));
        headersBuilder.add("x-response-time", String.valueOf(okResponse.receivedResponseAtMillis()));
        Headers2 responseHeaders = headersBuilder.build();
        // The converted response keeps only the body's type and length; here it serves only for
        // the code and message.
        Response convertedResponse = okResponse.newBuilder().body(new FixedResponseBody(body.contentType(), contentLength)).build();
        int code = convertedResponse.code();
        // A status outside 200-299 raises a service error unless config.getStatusCodes() lists it.
        // With 404 in the list, a 404 goes on to the normal path, while an unlisted 500 throws
        // NetException.serviceError with the body text, the headers and a fresh ResponseBody2 over
        // those bytes.
        boolean acceptedCode = CollectionUtils2.contains(this.config.getStatusCodes(), code);
        if ((code < 200 || code >= 300) && !acceptedCode) {
            try {
                String errorBody = new ErrorCapturingBody(body).string();
                throw NetException.serviceError(errorBody, code, responseHeaders, ResponseBody2.create(new ByteArrayInputStream(errorBody.getBytes())));
            } catch (IOException e) {
                // If reading the error body fails, the exception is printed and the method goes on
                // to the 204/205 check and the normal body read.
                e.printStackTrace();
            }
        }
        // 204 and 205 replies carry no content, so the body is closed and a Response2 with null
        // content is returned, still given headers and message.
        if (code == 204 || code == 205) {
            body.close();
            Response2 emptyResponse = Response2.create(null, code);
            emptyResponse.setResponseBody(responseBody);
            emptyResponse.setHeaders(responseHeaders);
            emptyResponse.setMessage(convertedResponse.message());
            return emptyResponse;
        }
        try {
            // The whole body is read as a string through ErrorCapturingBody. An IOException here
            // propagates to execute, which wraps it as a network error.
            Response2 netResponse = Response2.create(new ErrorCapturingBody(body).string(), code);
            netResponse.setResponseBody(responseBody);
            netResponse.setHeaders(responseHeaders);
            netResponse.setMessage(convertedResponse.message());
            return netResponse;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public synchronized boolean isExecuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114308")) {
            return ((Boolean) ipChange.ipc$dispatch("114308", new Object[]{this})).booleanValue();
        }
        return this.executed;
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114227")) {
            ipChange.ipc$dispatch("114227", new Object[]{this});
            return;
        }
        // The flag is set before call is examined, so whichever of cancel and execute runs second
        // sees the other's work: either call already exists here, or execute later finds canceled
        // set. OkHttp's cancel runs after the lock is released.
        this.canceled = true;
        Call currentCall = null;
        synchronized (this) {
            if (this.call != null) {
                currentCall = this.call;
            }
        }
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "114296")) {
            return ((Boolean) ipChange.ipc$dispatch("114296", new Object[]{this})).booleanValue();
        } else if (this.canceled) {
            return true;
        } else {
            synchronized (this) {
                if (this.call != null && this.call.isCanceled()) {
                    z = true;
                }
            }
            return z;
        }
    }

    @Override
    public Call2<T> copy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114265")) {
            return (Call2) ipChange.ipc$dispatch("114265", new Object[]{this});
        }
        // Shares client, config, request and converter but none of the execution state, so the new
        // object can be executed once again.
        return new OkHttpCall<>(this.client, this.config, this.request, this.parser);
    }

    @Override
    protected HttpMetrics parseMetrics(Map<String, List<String>> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114275")) {
            return (HttpMetrics) ipChange.ipc$dispatch("114275", new Object[]{this, map});
        }
        // Reads response, rawResponse and call from the last execute. Before execute has returned
        // a response these are null, and this method fails.
        int code = this.response.getCode();
        HttpMetrics metrics = new HttpMetrics(this.config.getEventListener());
        HttpUrl2 url = this.request.url();
        metrics.host = url.host();
        metrics.url = url.toString();
        metrics.path = url.path();
        metrics.api = this.request.getApi();
        metrics.type = "API";
        metrics.requestId = this.request.header("X-Eleme-RequestID");
        metrics.shard = this.request.header("X-Shard");
        // success follows OkHttp's isSuccessful, codes 200-299, while valid also counts 401. A 401
        // gives success 0 and valid 1, a 201 gives 1 and 1, and a 404 accepted through the status
        // list gives 0 and 0.
        metrics.success = this.rawResponse.isSuccessful() ? 1 : 0;
        metrics.valid = (200 <= code && code < 300) || code == 401 ? 1 : 0;
        metrics.networkType = NetworkUtils2.getNetworkType();
        metrics.networkInfo = NetworkUtils2.getNetworkInfo();
        metrics.method = this.request.method();
        metrics.message = this.response.getMessage();
        metrics.code = code;
        metrics.responseSize = this.response.getResponseBody().length();
        metrics.protocol = this.rawResponse.protocol().toString();
        metrics.library = "okhttp";
        metrics.requestHeaders = this.request.headers().toMultimap();
        metrics.responseHeaders = map;
        // The OkHttp call's overall timeout, converted from nanoseconds to milliseconds.
        metrics.timeoutMillis = TimeUnit.NANOSECONDS.toMillis(this.call.timeout().timeoutNanos());
        metrics.durationMillis = this.durationMillis;
        return metrics;
    }

    /**
     * Wraps a ResponseBody so that any IOException thrown while reading its source is stored in
     * error and then rethrown. Content type, length and close go straight to the delegate.
     */
    public static final class ErrorCapturingBody extends ResponseBody {
        private static transient IpChange $ipChange;
        private final BufferedSource bufferedSource;
        private final ResponseBody delegate;
        @Nullable
        IOException error;

        static {
            ReportUtil.addClassCallTime(-497814887);
        }

        ErrorCapturingBody(ResponseBody responseBody) {
            this.delegate = responseBody;
            // The delegate's source is wrapped once in the constructor, so every read through
            // source() shares this one buffered source.
            this.bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1658735386);
                }

                @Override
                public long read(Buffer buffer, long byteCount) throws IOException {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "114185")) {
                        return ((Long) ipChange.ipc$dispatch("114185", new Object[]{this, buffer, new Long(byteCount)})).longValue();
                    }
                    try {
                        return super.read(buffer, byteCount);
                    } catch (IOException e) {
                        ErrorCapturingBody.this.error = e;
                        throw e;
                    }
                }
            });
        }

        @Override
        @Nullable
        public MediaType contentType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114354")) {
                return (MediaType) ipChange.ipc$dispatch("114354", new Object[]{this});
            }
            return this.delegate.contentType();
        }

        @Override
        public long contentLength() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114348")) {
                return ((Long) ipChange.ipc$dispatch("114348", new Object[]{this})).longValue();
            }
            return this.delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114358")) {
                return (BufferedSource) ipChange.ipc$dispatch("114358", new Object[]{this});
            }
            return this.bufferedSource;
        }

        @Override
        public void close() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114346")) {
                ipChange.ipc$dispatch("114346", new Object[]{this});
                return;
            }
            this.delegate.close();
        }
    }

    /**
     * Body that only reports a media type and a length. source() throws IllegalStateException
     * unless a replacement is registered for its id, so a response built with it cannot have its
     * body read.
     */
    public static final class FixedResponseBody extends ResponseBody {
        private static transient IpChange $ipChange;
        private final long contentLength;
        @Nullable
        private final MediaType mediaType;

        static {
            ReportUtil.addClassCallTime(180859483);
        }

        FixedResponseBody(@Nullable MediaType mediaType, long contentLength) {
            this.mediaType = mediaType;
            this.contentLength = contentLength;
        }

        @Override
        @Nullable
        public MediaType contentType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114379")) {
                return (MediaType) ipChange.ipc$dispatch("114379", new Object[]{this});
            }
            return this.mediaType;
        }

        @Override
        public long contentLength() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114371")) {
                return ((Long) ipChange.ipc$dispatch("114371", new Object[]{this})).longValue();
            }
            return this.contentLength;
        }

        @Override
        public BufferedSource source() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "114388")) {
                throw new IllegalStateException("Cannot read raw response body of a converted body.");
            }
            return (BufferedSource) ipChange.ipc$dispatch("114388", new Object[]{this});
        }
    }
}
