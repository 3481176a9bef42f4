/*
 * Runs one HTTP call through an interceptor chain, turns the response into a typed result, and
 * attaches timing and metrics to the response. execute wraps doExecute to time the whole call and
 * report stats. doExecute runs the chain through executeChain, then parses with the request's own
 * converter if it has one, otherwise with the responseParser given at construction. recordStat and
 * buildMetrics then fill in the parse time and an HttpMetrics record, reading the shared request,
 * client, source and delay fields.
 */
package me.ele.android.network.call;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.ListenerRegistry;
import me.ele.android.network.Converter2;
import me.ele.android.network.CookieHandler;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.InterceptorChain;
import me.ele.android.network.InvokeContext;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.util.NetworkUtils2;

public abstract class RealCall<T> extends AbstractCall<T> {
    public final static String REQUEST_TIME_HEADER = "x-request-time";
    public final static String RESPONSE_TIME_HEADER = "x-response-time";
    public final static String PROTOCOL_HEADER = "x-protocol";
    protected final Converter2<Response2, T> responseParser;
    protected Response2 response;
    public final static String TAG_NETWORK = "network";
    public final static String TAG_OKHTTP = "okhttp";
    public final static String TAG_CRONET = "cronet";
    /**
     * Label copied into HttpMetrics.client by buildMetrics; it starts as TAG_NETWORK.
     */
    @SourceTag
    protected String source = TAG_NETWORK;
    /**
     * Copied unchanged into HttpMetrics.callTime by buildMetrics, so it reports 0 unless something
     * assigns it first.
     */
    protected long delay = 0;

    @interface SourceTag {
    }

    public RealCall(InvokeContext context, Request2 request, Converter2<Response2, T> responseParser) {
        super(context, request);
        this.responseParser = responseParser;
    }

    @Override
    public Pair<Response2, T> execute() throws NetworkException {
        // The start is taken before doExecute, so totalTime covers both the interceptor chain and
        // parsing, converted to milliseconds by nano2Mill.
        long start = System.nanoTime();
        Pair<Response2, T> result = doExecute();
        Response2 response = result.first;
        AppMonitorStat stat = response.getStat();
        HttpMetrics metrics = response.getMetrics();
        stat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - start);
        metrics.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - start);
        response.setStat(stat);
        response.setMetrics(metrics);

        // Stats are committed for every call except those whose stat client is "xtop".
        if (!stat.client.equals("xtop")) {
            AppMonitorStat.commitStat(request.getPath(), stat, metrics, response);
        }
        return result;
    }

    @Override
    protected Pair<Response2, T> doExecute() throws NetworkException {
        Response2 response = executeChain();

        // A converter set on the request replaces responseParser for this call, and that path
        // returns before the registry cleanup below.
        Converter2<Response2, T> realConverter = (Converter2<Response2, T>) request.getConverter();
        if (realConverter != null) {
            long startParse = System.nanoTime();
            T result;
            try {
                result = realConverter.convert(response);
            } catch (Throwable exp) {
                result = (T) exp;
                exp.printStackTrace();
            }
            long stopParse = System.nanoTime();
            // Parse time is truncated to whole milliseconds, e.g. 2,700,000 ns becomes 2 ms.
            long time = TimeUnit.NANOSECONDS.toMillis(stopParse - startParse);
            recordStat(response.getStat(), time, response);
            return new Pair<>(response, result);
        }


        long startParse = System.nanoTime();
        T result;
        try {
            result = responseParser.convert(response);
        } catch (Throwable exp) {
            result = (T)exp;
            exp.printStackTrace();
        }
        long stopParse = System.nanoTime();
        long time = TimeUnit.NANOSECONDS.toMillis(stopParse - startParse);

        recordStat(response.getStat(), time, response);

        // drop registered records for this request that carry no callback
        CopyOnWriteArrayList<RequestHolder> list = ListenerRegistry.getListeners();
        // The registry is a CopyOnWriteArrayList, so the for-each walks a snapshot and removing
        // records during the loop does not throw.
        if (list != null && list.size() > 0) {
            for (RequestHolder record : list) {
                if (record.callback == null && record.request.equals(request)) {
                    ListenerRegistry.removeListener(record);
                }
            }
        }
        return new Pair<>(response, result);
    }

    /**
     * Does nothing when the response has no stat. Otherwise it stores the parse time, builds
     * metrics from the response headers and merges them into the stat with convertMetrics, then
     * stores the results on the response.
     */
    private void recordStat(AppMonitorStat stat, long time, Response2 response) {
        if (stat != null) {
            stat.jsonParseTime = time;
            Map<String, List<String>> responseHeaders;
            // If the headers cannot be converted, an empty map is used instead, so metrics are
            // still built.
            try {
                responseHeaders = response.getHeaders().toMultimap();
            } catch (Throwable exp) {
                responseHeaders = new HashMap<>();
            }

            HttpMetrics metrics = buildMetrics(responseHeaders, response);
            if (metrics != null) {
                stat = AppMonitorStat.convertMetrics(stat, metrics);
                response.setStat(stat);
                response.setMetrics(metrics);
            } else {
                response.setStat(stat);
            }
        }
    }

    protected HttpMetrics buildMetrics(final Map<String, List<String>> responseHeaders, Response2 response) {
        HttpMetrics httpMetrics = new HttpMetrics(client.getMetricsConfig());

        HttpUrl2 httpUrl = request.url();
        httpMetrics.host = httpUrl.host();
        httpMetrics.url = httpUrl.toString();
        httpMetrics.path = httpUrl.path();
        httpMetrics.api = request.getApi();
        httpMetrics.reqType = "API";
        httpMetrics.requestId = request.header("X-Eleme-RequestID");
        httpMetrics.xShard = request.header("X-Shard");
        httpMetrics.networkType = NetworkUtils2.getCurrentNetworkType();
        httpMetrics.method = request.method();
        if (response != null) {
            int code = response.getCode();
            httpMetrics.httpCode = code;
            // The two success flags differ: status is 1 only for 2xx, while netStatus also counts
            // 401 and 404. For example, code 404 gives status 0, netStatus 1 and errorDomain "API
            // Not Found".
            httpMetrics.status = code >= 200 && code < 300 ? 1 : 0;
            String message = response.getMessage();
            if (code == 401) {
                message = "Not Login";
            } else if (code == 404) {
                message = "API Not Found";
            }
            httpMetrics.errorDomain = message;
            // Size is the length of the body bytes, or 0 when they are null.
            httpMetrics.responseSize = response.getBytes() != null ? response.getBytes().length : 0;
            httpMetrics.protocol = response.getProtocol();
            httpMetrics.netStatus = code >= 200 && code < 300 || code == 401 || code == 404 ? 1 : 0;
        } else {
            // Without a response the call is recorded as a network error, with responseSize -1,
            // whereas an empty body gives 0 above.
            httpMetrics.errorDomain = ErrorType.NETWORK_ERROR.getDesc();
            httpMetrics.status = 0;
            httpMetrics.responseSize = -1;
            httpMetrics.protocol = "http/1.1";
            httpMetrics.netStatus = 0;
        }
        httpMetrics.client = source;
        httpMetrics.requestHeaders = request.headers().toMultimap();
        if (responseHeaders != null) {
            httpMetrics.responseHeaders = responseHeaders;
        }
        httpMetrics.callTime = delay;
        return httpMetrics;
    }

    /**
     * Interceptors run in list order: the client's own, then the optional header and cookie
     * interceptors, then RealCallInterceptor. That last one sends the request through this call's
     * proceed and never passes it on, so it must stay last.
     */
    protected Response2 executeChain() throws NetworkException {
        List<Interceptor2> interceptors = new ArrayList();
        List<Interceptor2> files = client.interceptors();
        if (files != null) {
            interceptors.addAll(files);
        }

        if (client.isHeaderInterceptorEnabled()) {
            interceptors.add(new HeaderInterceptor());
        }

        CookieHandler cookieHandler = client.cookieHandler();
        // Cookie handling is skipped both when no handler is set and when the handler is the
        // NO_COOKIES sentinel.
        if (cookieHandler != null && cookieHandler != CookieHandler.NO_COOKIES) {
            interceptors.add(new CookieInterceptor(cookieHandler));
        }

        interceptors.add(new RealCallInterceptor(this));

        // Index 0 makes the chain start with the first interceptor in the list.
        InterceptorChain chain = new InterceptorChain(interceptors, 0, request, this);

        return chain.proceed(request);
    }
}
