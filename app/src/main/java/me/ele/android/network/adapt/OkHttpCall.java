/*
 * Runs one Request2 through an OkHttp client and turns the raw result into either a Response2 or a
 * NetworkException that carries monitoring stats. proceed converts the request with createRequest,
 * executes it synchronously, times the exchange and hands the raw response to parseResponse.
 * parseResponse copies the headers, reads the body and rejects non-2xx codes that the config does
 * not list as acceptable. Each instance runs at most once, guarded by the executed flag under the
 * instance lock. cancel may arrive from another thread at any point and is honoured through the
 * volatile canceled flag and the stored Call.
 */
package me.ele.android.network.adapt;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.Config2;
import me.ele.android.network.Converter2;
import me.ele.android.network.call.ResponseCall;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.util.CollectionUtil2;
import me.ele.android.network.util.NetworkUtil2;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp Call.
 */
public class OkHttpCall<T> extends ResponseCall<T> {

    private final OkHttpClient okHttpClient;
    /**
     * Raw OkHttp response.
     */
    private Response response2;
    /**
     * Created lazily inside proceed and read by cancel and isCanceled from other threads, so every
     * access goes through the instance lock.
     */
    @GuardedBy("this")
    private Call call;
    /**
     * Boolean tag read from the Request2 in createRequest and forwarded to OkHttp under the
     * Boolean.class key; it stays false if that read fails on a fresh instance.
     */
    private boolean tagged = false;
    @GuardedBy("this")
    private boolean executed;
    /**
     * Volatile so that a cancel on another thread is seen by proceed even before the Call exists;
     * it is never reset.
     */
    private volatile boolean canceled;

    /**
     * 请求开始的时间，用于统计网络请求的耗时。
     */
    private long startTimeNanos;

    public OkHttpCall(OkHttpClient okHttpClient, Config2 config, Request2 request, Converter2<Response2, T> converter) {
        super(config, request, converter);
        this.okHttpClient = okHttpClient;
        this.clientName = "okhttp";
    }

    @Override
    public Response2 proceed(Request2 request) throws NetworkException {
        // Stays 0 until a response arrives. After execute it holds the HTTP code, so an
        // IOException thrown while parseResponse reads the body is reported with that code unless
        // the exception type below overrides it.
        int statusCode = 0;

        Throwable creationFailure = null;
        Call call;
        // The check-and-set of executed and the creation of the Call happen under one lock, so two
        // threads calling proceed cannot both run the request.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;

            call = this.call;
            if (call == null) {
                try {
                    okhttp3.Request okhttpRequest = createRequest(request);
                    call = okHttpClient.newCall(okhttpRequest);
                    this.call = call;
                    // The timer starts after the Call is built, so the time spent converting the
                    // request is not part of networkReqExecTime.
                    startTimeNanos = System.nanoTime();
                } catch (Throwable t) {
                    creationFailure = t;
                    Checks.throwIfFatal(creationFailure);
                }
            }
        }

        // A conversion failure is thrown as a plain network error, without the stat fields that
        // attachStats fills in.
        if (creationFailure != null) {
            throw NetworkException.netError(creationFailure);
        }

        // A cancel that arrived before the Call existed is applied here, so execute fails at once
        // with an IOException and takes the catch path below.
        if (canceled) {
            call.cancel();
        }

        try {
            response2 = call.execute();
            statusCode = response2.code();
            // Elapsed time is taken before parseResponse runs, so it covers execute up to the
            // response headers but not the reading of the body.
            long spentMills = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos);
            response = parseResponse(response2);
            AppMonitorStat stat = response.getStat();
            stat.networkReqExecTime = spentMills;
            response.setStat(stat);
            response.setMetrics(buildMetrics(response.getHeaders().toMultimap(), response));
            return response;
        } catch (IOException e) {
            // Map the failure type to a status code for monitoring.
            if (e instanceof SocketTimeoutException) {
                // Example: a read timeout arrives as SocketTimeoutException and is reported as
                // 408. An IOException of any type not listed keeps statusCode as it was, either 0
                // or the received HTTP code.
                statusCode = 408;
            } else if (e instanceof NoRouteToHostException || e instanceof UnknownHostException) {
                statusCode = 406;
            } else if (e instanceof ConnectException) {
                statusCode = 416;
            } else if (e instanceof SSLException) {
                statusCode = 417;
            }

            NetworkException exception = NetworkException.monitorStat(NetworkException.netError(e.toString(), statusCode));

            String protocol = Protocol.HTTP_1_1.toString();
            // response2 is null when execute itself failed, so the protocol then falls back to the
            // string form of HTTP_1_1.
            throw attachStats(request, exception, response2 != null ? response2.protocol().toString() : protocol);
        }
    }

    /**
     * Converts the Request2 into an OkHttp request, adjusting the body to what OkHttp's method
     * rules demand.
     */
    private okhttp3.Request createRequest(Request2 request2) {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        Headers headers = RequestAdaptHelper.toHeaders(request2.headers());
        RequestBody requestBody = RequestAdaptHelper.toRequestBody(request2.body());

        // OkHttp rejects a body on methods such as GET or HEAD, so any body is dropped for them.
        // Methods such as POST or PUT must carry a body, so an empty one is supplied when none was
        // given.
        if (!HttpMethod.permitsRequestBody(request2.method()) && requestBody != null) {
            requestBody = null;
        }
        if (HttpMethod.requiresRequestBody(request2.method()) && requestBody == null) {
            requestBody = okhttp3.RequestBody.create(null, new byte[0]);
        }

        try {
            // If reading the tag throws, tagged keeps its previous value, which is false on a
            // fresh instance.
            tagged = request2.tag(Boolean.class);
        } catch (Throwable e) {
            // ignore
        }

        return requestBuilder
            .url(request2.url().toString())
            .headers(headers)
            .tag(Boolean.class, tagged)
            .method(request2.method(), requestBody)
            .build();
    }

    /**
     * Copies the raw headers into Headers2, then picks an outcome by status code: a thrown service
     * error, an empty 204/205 response, or a response holding the whole body as a string. An
     * IOException while reading the body propagates to proceed instead.
     */
    private Response2 parseResponse(Response rawResponse) throws IOException, NetworkException {
        okhttp3.ResponseBody rawBody = rawResponse.body();

        InputStream inputStream = rawBody.byteStream();
        long length = rawBody.contentLength();
        // wrapBody wraps the raw body's stream and is set as the response body on both returning
        // paths.
        ResponseBody2 wrapBody = ResponseBody2.create(length, inputStream);

        Headers2.Builder headerBuilder = new Headers2.Builder();
        Headers headers = rawResponse.headers();
        for (int i = 0; i < headers.size(); i++) {
            headerBuilder.add(headers.name(i), headers.value(i));
        }

        // Three synthetic headers sit alongside the server's headers: the negotiated protocol, and
        // OkHttp's send and receive timestamps in wall-clock milliseconds.
        headerBuilder.add("x-protocol", String.valueOf(rawResponse.protocol()));
        headerBuilder.add("x-request-time", String.valueOf(rawResponse.sentRequestAtMillis()));
        headerBuilder.add("x-response-time", String.valueOf(rawResponse.receivedResponseAtMillis()));

        Headers2 respHeaders = headerBuilder.build();

        // The rebuilt response carries a body that cannot be read, so it serves only for the code,
        // message and protocol, while the real body stays with rawBody.
        Response rawTempResponse = rawResponse.newBuilder()
            .body(new ConvertedResponseBody(rawBody.contentType(), length))
            .build();
        int code = rawTempResponse.code();
        // Codes configured as acceptable are not treated as service errors.
        boolean acceptableCode = CollectionUtil2.containsInt(this.client.getAcceptableCodes(), code);

        // Example: if the acceptable codes contain 404, a 404 skips the error branch and is
        // returned like a success. A 500 that is not in the list becomes a service error carrying
        // the body text and bytes.
        if (code < 200 || code >= 300) {
            if (!acceptableCode) {
                try {
                    ErrorCapturingResponseBody errorCapturingResponseBody = new ErrorCapturingResponseBody(rawBody);
                    String errorBodyString = errorCapturingResponseBody.string();
                    byte[] errorBytes = errorBodyString.getBytes();

                    ResponseBody2 wrapBody2 = ResponseBody2.create(new ByteArrayInputStream(errorBytes));
                    NetworkException e = NetworkException.serviceError(errorBodyString, code, respHeaders, wrapBody2).responseBytes(errorBytes);
                    NetworkException exception = NetworkException.monitorStat(e);

                    String protocol = Protocol.HTTP_1_1.toString();
                    throw attachStats(request, exception, response2 != null ? response2.protocol().toString() : protocol);
                } catch (IOException ioException) {
                    // An IOException while reading the error body is only printed, and control
                    // falls through to the paths below with the same code.
                    ioException.printStackTrace();
                }
            }
        }

        // 204 and 205 carry no content, so the body is closed without being read and the response
        // holds an empty string with null bytes.
        if (code == 204 || code == 205) {
            rawBody.close();
            Response2 response = Response2.create("", code);
            response.setBytes(null);
            response.setResponseBody(wrapBody);
            response.setHeaders(respHeaders);
            response.setHeaderFields(respHeaders.toMultimap());
            response.setMessage(rawTempResponse.message());
            response.setProtocol(rawTempResponse.protocol().toString());
            return response;
        }

        // The whole body is read into memory here, through the wrapper that records any read
        // error.
        ErrorCapturingResponseBody successBody = new ErrorCapturingResponseBody(rawBody);
        Response2 response = Response2.create(successBody.string(), code);
        response.setResponseBody(wrapBody);
        response.setHeaders(respHeaders);
        response.setHeaderFields(respHeaders.toMultimap());
        response.setMessage(rawTempResponse.message());
        response.setProtocol(rawTempResponse.protocol().toString());

        return response;
    }

    /**
     * Returns true if this call has been executed.
     */
    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    /**
     * Cancel the request. The canceled flag is always set, and the raw call is canceled
     * if it has already been created.
     */
    @Override
    public void cancel() {
        // Setting the flag before taking the lock means that a proceed which has not yet created
        // its Call will cancel the Call right after creating it.
        canceled = true;
        // This method could be called from another thread,
        // so call should be assigned before used.
        Call call;
        synchronized (this) {
            call = this.call;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        // Returns true either from this object's own flag or when the underlying OkHttp Call
        // reports itself canceled.
        if (canceled) {
            return true;
        }
        // This method could be called from another thread,
        // so call should be assigned before used.
        synchronized (this) {
            return this.call != null && this.call.isCanceled();
        }
    }

    @Override
    public Call2<T> copy() {
        // The copy shares the OkHttp client, the base-class config, the request and the converter,
        // but starts unexecuted and uncanceled, so it can be run again.
        return new OkHttpCall<>(okHttpClient, client, request, converter);
    }

    /**
     * Clone the instance.
     *
     * @see {@link #copy()}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a fresh unexecuted call rather than a field-by-field clone of this one.
        return copy();
    }

    /**
     * Fills the exception's AppMonitorStat with the request's identity, method, protocol, HTTP
     * code and network type; status is always set to 0 here. It also attaches metrics built
     * without headers or a response, with the exception message as errorDomain.
     */
    private NetworkException attachStats(Request2 request, NetworkException e, String protocol) {
        AppMonitorStat stat = e.getStat();
        stat.apiName = request.getApi();
        stat.client = "okhttp";
        stat.url = request.url().toString();
        stat.host = request.url().host();
        stat.path = request.getPath();
        stat.requestId = request.header("x-eleme-requestid");
        stat.status = String.valueOf(0);
        stat.method = request.method();
        stat.protocol = protocol;
        stat.httpCode = String.valueOf(e.getCode());
        stat.networkType = NetworkUtil2.getNetworkType();

        HttpMetrics metrics = buildMetrics(null, null);
        metrics.errorDomain = e.getMessage();
        metrics.httpCode = e.getCode();

        return e.monitorStat(stat).metrics(metrics);
    }

    /**
     * Body that only reports content type and length and refuses reads, so code holding the
     * rebuilt Response cannot consume the stream a second time.
     */
    public static final class ConvertedResponseBody extends okhttp3.ResponseBody {

        @Nullable
        private final MediaType mediaType;
        private final long length;

        ConvertedResponseBody(@Nullable MediaType mediaType, long length) {
            this.mediaType = mediaType;
            this.length = length;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public BufferedSource source() {
            // It's a converted body, so avoid reading it directly.
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }

    /**
     * Buffers the delegate's source through a forwarding source that stores the last IOException
     * in error before rethrowing it. The failure therefore remains available after a read such as
     * string() fails.
     */
    public static final class ErrorCapturingResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final BufferedSource bufferedSource;

        @Nullable
        IOException error;

        ErrorCapturingResponseBody(ResponseBody delegate) {
            this.delegate = delegate;
            this.bufferedSource = Okio.buffer(new ForwardingSource(delegate.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        return super.read(sink, byteCount);
                    } catch (IOException e) {
                        error = e;
                        throw e;
                    }
                }
            });
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return bufferedSource;
        }

        @Override
        public void close() {
            // Closes the delegate body itself, not just the buffer wrapped around its source.
            delegate.close();
        }
    }

}
