/*
 * Call that runs the request through an interceptor chain ending in itself, converts the response,
 * and fills timing and HttpMetrics into the response. executeChain builds the chain for each call.
 * getResponseWithInterceptors then converts the body and records parse time through updateStat and
 * buildMetrics. execute adds total time and commits the stat for synchronous use, while subclasses
 * supply proceed, the send the chain ends in.
 */
package me.ele.android.network.call;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.Config2;
import me.ele.android.network.Converter2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.ListenerRegistry;
import me.ele.android.network.RealInterceptorChain2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.http.Response2;
import me.ele.android.network.util.NetworkUtil2;

/**
 * Responsible for making the full HTTP engine call
 *
 * @param <T> Call type
 */
public abstract class ResponseCall<T> extends AbstractCall<T> {
    protected final Converter2<Response2, T> converter;

    public static final String REQUEST_TIME_HEADER = "x-request-time";
    public static final String RESPONSE_TIME_HEADER = "x-response-time";
    public static final String PROTOCOL_HEADER = "x-protocol";

    @interface ClientName {}

    public static final String NETWORK_CLIENT = "network";
    public static final String OKHTTP_CLIENT = "okhttp";
    public static final String CRONET_CLIENT = "cronet";

    @ClientName
    protected String clientName = NETWORK_CLIENT;
    protected Response2 response;
    /**
     * Copied into metrics.callTime and never changed by this class.
     */
    protected long queueTime = 0;

    public ResponseCall(Config2 client, Request2 request, Converter2<Response2, T> converter) {
        super(client, request);
        this.converter = converter;
    }

    @Override
    public Pair<Response2, T> execute() throws NetworkException {
        // Here the total spans only the chain and conversion, since this path has no dispatcher
        // queue.
        long sendStartTime = System.nanoTime();
        Pair<Response2, T> responsePair = getResponseWithInterceptors();
        AppMonitorStat stat = responsePair.first.getStat();
        HttpMetrics metrics = responsePair.first.getMetrics();
        stat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - sendStartTime);
        metrics.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - sendStartTime);
        responsePair.first.setStat(stat);
        responsePair.first.setMetrics(metrics);
        // Stats whose client is "xtop" are not committed here.
        if (!stat.client.equals("xtop")) {
            AppMonitorStat.commitStat(request.getPath(), stat, metrics, responsePair.first);
        }
        return responsePair;
    }

    @Override
    protected Pair<Response2, T> getResponseWithInterceptors() throws NetworkException {
        Response2 response = executeChain();

        // A converter set on the request takes precedence over the call's own
        Converter2 converter = request.getConverter();

        if (converter != null) {
            Object outcome;
            long parseStartTime = System.nanoTime();
            try {
                outcome = converter.convert(response);
            } catch (Throwable e) {
                outcome = e;
                e.printStackTrace();
            }
            long parseTime = System.nanoTime() - parseStartTime;
            // Parse time is truncated to whole milliseconds, so a 900 µs parse records 0.
            updateStat(response.getStat(), TimeUnit.NANOSECONDS.toMillis(parseTime), response);
            return new Pair<>(response, (T)outcome);
        } else {
            Object outcome;
            long parseStartTime = System.nanoTime();
            try {
                outcome = this.converter.convert(response);
            } catch (Throwable e) {
                outcome = e;
                e.printStackTrace();
            }
            long parseTime = System.nanoTime() - parseStartTime;
            updateStat(response.getStat(), TimeUnit.NANOSECONDS.toMillis(parseTime), response);

            // On this branch only, registry holders for this request that have no callback are
            // removed. Holders that enqueue gave a callback are left for AbstractCall's finally
            // block.
            CopyOnWriteArrayList<RequestHolder> requestHolders = ListenerRegistry.getListeners();
            if (requestHolders != null && requestHolders.size() > 0) {
                for (RequestHolder holder : requestHolders) {
                    if (holder.callback == null && holder.request.equals(request)) {
                        ListenerRegistry.removeListener(holder);
                    }
                }
            }
            return new Pair<>(response, (T)outcome);
        }
    }

    /**
     * Does nothing without a stat. Otherwise it sets parse time, builds metrics from the response
     * headers, and stores on the response a stat converted from those metrics. A header read
     * failure falls back to an empty map, and a null from buildMetrics just sets the original stat
     * back.
     */
    private void updateStat(AppMonitorStat stat, long parseTime, Response2 response) {
        if (stat != null) {
            stat.jsonParseTime = parseTime;

            Map<String, List<String>> responseHeaders;
            try {
                responseHeaders = response.getHeaders().toMultimap();
            } catch (Throwable throwable) {
                responseHeaders = new HashMap<>();
            }
            HttpMetrics metrics = buildMetrics(responseHeaders, response);
            if (metrics != null) {
                AppMonitorStat curStat = AppMonitorStat.convertMetrics(stat, metrics);
                response.setStat(curStat);
                response.setMetrics(metrics);
            } else {
                response.setStat(stat);
            }
        }
    }

    /**
     * Request details come from the request and outcome fields from the response. status is 1 only
     * for 2xx, while netStatus also counts 401 and 404 as a working network. Example: code 404
     * gives status 0, netStatus 1 and "API Not Found"; code 500 gives 0 for both and the response
     * message as errorDomain. A null response is recorded as a network error with responseSize -1.
     */
    protected HttpMetrics buildMetrics(Map<String, List<String>> responseHeaders, Response2 response) {
        HttpMetrics metrics = new HttpMetrics(client.clientName());

        HttpUrl2 url = request.url();
        metrics.host = url.host();
        metrics.url = url.toString();
        metrics.path = url.encodedPath();
        metrics.api = request.getApi();
        metrics.reqType = "API";
        metrics.requestId = request.header("X-Eleme-RequestID");
        metrics.xShard = request.header("X-Shard");
        metrics.networkType = NetworkUtil2.getNetworkType();
        metrics.method = request.method();

        if (response != null) {
            String errorDomain = response.getMessage();
            metrics.httpCode = response.getCode();
            metrics.status = metrics.httpCode >= 200 && metrics.httpCode < 300 ? 1 : 0;
            if (metrics.httpCode == 401) {
                errorDomain = "Not Login";
            } else if (metrics.httpCode == 404) {
                errorDomain = "API Not Found";
            }
            metrics.errorDomain = errorDomain;
            metrics.responseSize = response.getBytes() != null ? response.getBytes().length : 0L;
            metrics.protocol = response.getProtocol();
            // 401 and 404 still count as the network having worked
            metrics.netStatus = (metrics.httpCode < 200 || metrics.httpCode >= 300) && metrics.httpCode != 401
                && metrics.httpCode != 404 ? 0 : 1;
        } else {
            metrics.errorDomain = ErrorType.NETWORK_ERROR.getDesc();
            metrics.status = 0;
            metrics.responseSize = -1L;
            metrics.protocol = "http/1.1";
            metrics.netStatus = 0;
        }

        metrics.client = clientName;
        // Relies on the request having headers; the AbstractCall constructor always sets a merged
        // set.
        metrics.requestHeaders = request.headers().toMultimap();
        if (responseHeaders != null) {
            metrics.responseHeaders = responseHeaders;
        }
        metrics.callTime = queueTime;
        return metrics;
    }

    /**
     * Order matters: client interceptors come first, then header lowercasing, then cookies, and
     * last the ChainEndInterceptor wrapping this call. Because cookies are added after the
     * lowercasing step, the Cookie header keeps its capitalized name. The chain is rebuilt on each
     * call and starts at index 0.
     */
    protected Response2 executeChain() throws NetworkException {
        List<Interceptor2> interceptors = new ArrayList<>();
        List<Interceptor2> interceptors2 = client.interceptors();
        if (interceptors2 != null) {
            interceptors.addAll(interceptors2);
        }
        if (client.isLowercaseHeaders()) {
            interceptors.add(new LowerCaseHeaderInterceptor());
        }
        CookieJar2 cookieJar = client.cookieJar();
        // A null jar or NO_COOKIES turns off cookie handling entirely.
        if (cookieJar != null && cookieJar != CookieJar2.NO_COOKIES) {
            interceptors.add(new CookieInterceptor(cookieJar));
        }
        interceptors.add(new ChainEndInterceptor(this));
        RealInterceptorChain2 realInterceptorChain2 = new RealInterceptorChain2(interceptors, 0, request, this);
        return realInterceptorChain2.proceed(request);
    }
}
