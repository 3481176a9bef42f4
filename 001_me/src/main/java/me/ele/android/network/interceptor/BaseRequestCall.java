/*
 * Runs one request through an interceptor chain, converts the response into a typed result and
 * records timing statistics on the response. execute wraps executeRequest, which builds the chain
 * in proceedChain, runs a converter, then calls applyStats, where the subclass's parseMetrics
 * turns response headers into HttpMetrics. The chain always ends in a TerminalInterceptor that
 * calls back into this object to perform the request. Statistics live on the Response2 and are
 * committed once per execute through AppMonitorStat.commitStat.
 */
package me.ele.android.network.interceptor;

import android.util.Pair;

import androidx.annotation.RestrictTo;

import anetwork.channel.interceptor.InterceptorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.Call2;
import me.ele.android.network.Converter2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.RealInterceptorChain;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BaseRequestCall<T> extends AbstractCall<T> {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String PROTOCOL_HEADER = "x-protocol";
    public static final String REQUEST_TIME_HEADER = "x-request-time";
    public static final String RESPONSE_TIME_HEADER = "x-response-time";
    /**
     * Default converter, used only when the request carries no converter of its own.
     */
    protected final Converter2<Response2, T> parser;

    static {
        ReportUtil.addClassCallTime(-1534635432);
    }

    public BaseRequestCall(NetworkConfig config, Request2 request, Converter2<Response2, T> parser) {
        super(config, request);
        this.parser = parser;
    }

    /**
     * Returns the HTTP status code paired with the converted body. Total time spans the chain plus
     * conversion and is read after applyStats may have replaced the response's stat and metrics,
     * so the committed values are the final ones.
     */
    @Override
    public Pair<Integer, T> execute() throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116133")) {
            return (Pair) ipChange.ipc$dispatch("116133", new Object[]{this});
        }
        long executeStartTime = System.nanoTime();
        Pair<Response2, T> response = executeRequest();
        Response2 response2 = response.first;
        AppMonitorStat stat = response2.getStat();
        HttpMetrics metrics = response2.getMetrics();
        stat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - executeStartTime);
        metrics.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - executeStartTime);
        AppMonitorStat.commitStat(request.getPath(), stat, metrics, response2);
        return new Pair<>(Integer.valueOf(response2.getCode()), response.second);
    }

    @Override
    protected Pair<Response2, T> executeRequest() throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116155")) {
            return (Pair) ipChange.ipc$dispatch("116155", new Object[]{this});
        }
        try {
            // The request is removed from the service method cache before it runs; the size check
            // only skips the removal when the map is empty.
            ConcurrentHashMap<Request2, Call2> cache = config.getServiceMethodCache();
            if (cache != null && cache.size() > 0) {
                cache.remove(request);
            }
            Response2 response = proceedChain();
            // A converter attached to the request takes priority over the class's parser; both
            // branches time only the conversion and truncate to whole milliseconds, so 1,999,999
            // ns records as 1 ms.
            Converter2<Response2, Object> reqParser = request.getConverter();
            long parseStartTime = System.nanoTime();
            if (reqParser != null) {
                Object obj = reqParser.convert(response);
                long costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - parseStartTime);
                applyStats(response.getStat(), costMs, response);
                return new Pair<>(response, obj);
            }
            T parsedResp = parser.convert(response);
            long costMs2 = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - parseStartTime);
            applyStats(response.getStat(), costMs2, response);
            return new Pair<>(response, parsedResp);
        } catch (Exception e) {
            e.printStackTrace();
            throw NetException.bizError(e);
        }
    }

    /**
     * Stores the parse time, then, when parseMetrics returns metrics, replaces the stat with
     * AppMonitorStat.convertMetrics of both and stores the metrics; otherwise the stat is written
     * back with only jsonParseTime changed. A null stat leaves the response untouched.
     */
    private void applyStats(AppMonitorStat stat, long parseCostMs, Response2 response) {
        Map<String, List<String>> headers;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116114")) {
            ipChange.ipc$dispatch("116114", new Object[]{this, stat, Long.valueOf(parseCostMs), response});
        } else if (stat != null) {
            stat.jsonParseTime = parseCostMs;
            try {
                headers = response.getHeaders().toMultimap();
            } catch (Throwable th) {
                headers = new HashMap<>();
            }
            HttpMetrics metrics = parseMetrics(headers);
            if (metrics != null) {
                response.setStat(AppMonitorStat.convertMetrics(stat, metrics));
                response.setMetrics(metrics);
                return;
            }
            response.setStat(stat);
        }
    }

    /**
     * Builds a fresh list per call in this order: configured interceptors, the header interceptor
     * when isRetryOnFailure is set, the debug interceptor, the cookie interceptor, then the
     * terminal one, which must be last because it does not pass the request on.
     */
    protected Response2 proceedChain() throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116145")) {
            return (Response2) ipChange.ipc$dispatch("116145", new Object[]{this});
        }
        List<Interceptor2> callInterceptors = new ArrayList<>();
        List<Interceptor2> userInterceptors = config.getInterceptors();
        if (userInterceptors != null) {
            callInterceptors.addAll(userInterceptors);
        }
        if (config.isRetryOnFailure()) {
            callInterceptors.add(new RequestHeaderInterceptor());
        }
        if (config.isDebug() && PacketMonitorLoader.chuckerInterceptor != null) {
            callInterceptors.add(PacketMonitorLoader.chuckerInterceptor);
        }
        // This debug interceptor goes through the static InterceptorManager instead of this call's
        // list; both debug fields stay null until PacketMonitorLoader's thread sets them.
        if (config.isDebug() && PacketMonitorLoader.networkChuckInterceptor != null) {
            InterceptorManager.addInterceptor(PacketMonitorLoader.networkChuckInterceptor);
        }
        CookieJar2 cookieJar2 = config.getRetryPolicy();
        // No cookie handling is added when the jar is null or the NO_COOKIE instance.
        if (!(cookieJar2 == null || cookieJar2 == CookieJar2.NO_COOKIE)) {
            callInterceptors.add(new CookieInterceptor(cookieJar2));
        }
        callInterceptors.add(new TerminalInterceptor(this));
        return new RealInterceptorChain(callInterceptors, 0, request, this).proceed(request);
    }

    /**
     * Turns the response header multimap into HttpMetrics; returning null keeps the existing stat
     * apart from the parse time.
     */
    protected abstract HttpMetrics parseMetrics(Map<String, List<String>> map);
}
