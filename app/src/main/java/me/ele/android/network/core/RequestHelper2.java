/*
 * Turns this library's request objects into the underlying RequestImpl type and builds per-request
 * HttpMetrics records. buildRequest copies the URL, biz id, headers, method and optional
 * per-request settings, and wraps any body in a BodyEntry. A shared host-keyed map of connection
 * strategies, filled by cacheStrategies, lets buildRecord report the server IP and address family.
 * addServerIpHeader asks resolveServerIp for the IP of an open session to the request's URL and,
 * when one is found, attaches it as a header. Two remote config flags gate the cookie and server
 * IP behaviour.
 */
package me.ele.android.network.core;

import android.os.Parcel;

import anet.channel.Config;
import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.request.BodyEntry;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.utils.Utils;
import anet.channel.util.StringUtils;

import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.Config2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.util.NetworkUtil2;

import okio.Buffer;

public class RequestHelper2 {
    private static transient IpChange $ipChange;
    /**
     * Host to strategy list; entries are written only by cacheStrategies and read by buildRecord,
     * which uses just the first strategy's IP.
     */
    private static final ConcurrentHashMap<String, List<IConnStrategy>> strategyCache = new ConcurrentHashMap<>();

    /**
     * Builds a new RequestImpl for each call; originRequest.url() and the network config must be
     * non-null. requestConfig may be null or empty, and then only the defaults apply.
     */
    public static RequestImpl buildRequest(Request2 originRequest, Config2 networkConfig, Map<String, String> requestConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131492")) {
            return (RequestImpl) ipChange.ipc$dispatch("131492", new Object[]{originRequest, networkConfig, requestConfig});
        }
        RequestImpl request = new RequestImpl(originRequest.url().toString());
        request.setBizId(networkConfig.getBizId());
        Headers2 headers = originRequest.headers();
        if (headers != null) {
            // Headers are copied one by one by index through addHeader, so repeated names are kept
            // as separate entries.
            for (int i = 0; i < headers.size(); i++) {
                request.addHeader(headers.name(i), headers.value(i));
            }
        }
        if (RemoteConfigManager.getBoolean("keep_custom_cookie", false)) {
            request.setExtProperty("KeepCustomCookie", "true");
        }
        request.setMethod(originRequest.method());
        if (requestConfig != null && !requestConfig.isEmpty()) {
            if (requestConfig.containsKey("charset")) {
                request.setCharset(requestConfig.get("charset"));
            }
            if (requestConfig.containsKey("retryTime")) {
                String retryTime = requestConfig.get("retryTime");
                if (retryTime != null && !retryTime.isEmpty()) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric value such
                    // as "two"; null and empty strings are skipped and leave the retry count
                    // unchanged.
                    request.setRetryTime(Integer.parseInt(retryTime));
                }
            }
            if (requestConfig.containsKey("EnableCookie")) {
                request.setExtProperty("EnableCookie", requestConfig.get("EnableCookie"));
            }
            if (requestConfig.containsKey("enableZstd")) {
                // The config key enableZstd is stored under the property name "zstd", unlike
                // EnableCookie, which keeps its own name.
                request.setExtProperty("zstd", requestConfig.get("enableZstd"));
            }
        }
        request.setFollowRedirects(true);
        RequestBody2 body = originRequest.body();
        // With no body the request goes out without a BodyEntry.
        if (body == null) {
            return request;
        }
        final RequestBody2 requestBody = body;
        request.setBodyEntry(new BodyEntry() {
            private static transient IpChange $ipChange;

            @Override // anet.channel.request.BodyEntry
            public String getContentType() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "131464")) {
                    return (String) ipChange.ipc$dispatch("131464", new Object[]{this});
                } else if (requestBody.contentType() == null) {
                    return MediaType2.parse("application/x-www-form-urlencoded").toString();
                } else {
                    return requestBody.contentType().toString();
                }
            }

            @Override // anet.channel.request.BodyEntry
            public int writeTo(OutputStream outputStream) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "131469")) {
                    return ((Number) ipChange.ipc$dispatch("131469", new Object[]{this, outputStream})).intValue();
                }
                // The body is first written in full into an in-memory okio Buffer, then copied to
                // the stream. The returned size is the body's declared contentLength cast to int,
                // not a count of the bytes copied.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                buffer.copyTo(outputStream);
                int size = (int) requestBody.contentLength();
                buffer.clear();
                buffer.close();
                return size;
            }

            @Override // android.os.Parcelable
            public int describeContents() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "131458")) {
                    return ((Number) ipChange.ipc$dispatch("131458", new Object[]{this})).intValue();
                }
                return 0;
            }

            @Override // android.os.Parcelable
            public void writeToParcel(Parcel dest, int flags) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "131476")) {
                    ipChange.ipc$dispatch("131476", new Object[]{this, dest, Integer.valueOf(flags)});
                }
            }
        });
        return request;
    }

    /**
     * Fills one HttpMetrics record after a request ends; requestStartNano must come from
     * System.nanoTime, because totalTime is the elapsed nanoseconds converted to milliseconds.
     */
    static HttpMetrics buildRecord(Config2 config, Request2 request2, StatisticData statisticData, Throwable error, long requestStartNano, int statusCode, Map<String, List<String>> headers) {
        String serverIp;
        String ipFamily;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131511")) {
            return (HttpMetrics) ipChange.ipc$dispatch("131511", new Object[]{config, request2, statisticData, error, requestStartNano, statusCode, headers});
        }
        HttpMetrics httpRecord = new HttpMetrics(config.getHttpClient());
        Headers2 headers2 = request2.headers();
        List<String> referList = headers2.values("f-refer");
        HttpUrl2 url = request2.url();
        httpRecord.host = url.host();
        httpRecord.url = url.toString();
        httpRecord.path = url.path();
        httpRecord.requestId = request2.header("X-Eleme-RequestID");
        httpRecord.xShard = request2.header("X-Shard");
        if (error == null) {
            serverIp = "";
        } else {
            serverIp = error.getMessage();
        }
        // errorDomain holds the error's message when there is an error and an empty string
        // otherwise.
        httpRecord.errorDomain = serverIp;
        httpRecord.totalTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartNano);
        httpRecord.networkType = NetworkUtil2.getNetworkType();
        if (referList != null && referList.size() > 0) {
            // Only the first f-refer header value is recorded as the client.
            httpRecord.client = referList.get(0);
        }
        if (StringUtils.isNotBlank(request2.getApi())) {
            httpRecord.api = request2.getApi();
        }
        try {
            httpRecord.requestHeaders = headers2.toMultimap();
        } catch (Throwable th) {
            // If converting the request headers throws, an empty map is recorded instead of
            // failing the whole record.
            httpRecord.requestHeaders = new HashMap<>();
        }
        // Null or empty response headers leave responseHeaders as HttpMetrics initialises it.
        if (!(headers == null || headers.isEmpty())) {
            httpRecord.responseHeaders = headers;
        }
        try {
            // A host with no cached strategies gives an empty IP; an empty cached list makes
            // get(0) throw, which the catch also turns into an empty IP.
            List<IConnStrategy> strategies = (List) getStrategyCache().get(url.host());
            if (strategies != null) {
                serverIp = strategies.get(0).getIp();
            } else {
                serverIp = "";
            }
        } catch (Throwable th2) {
            serverIp = "";
        }
        httpRecord.serverIp = serverIp;
        // Anything that is neither an IPv4 nor an IPv6 literal, including the empty string, is
        // recorded as unknown.
        if (Utils.isIPV4Address(serverIp)) {
            ipFamily = "IPv4";
        } else if (Utils.isIPV6Address(serverIp)) {
            ipFamily = "IPv6";
        } else {
            ipFamily = "unknown";
        }
        httpRecord.ipFamily = ipFamily;
        httpRecord.httpCode = statusCode;
        // status is 1 only for exactly 200, while netStatus is 1 for any 2xx and also for 401: 204
        // gives status 0 and netStatus 1, 401 gives 0 and 1, 500 gives 0 and 0.
        httpRecord.status = statusCode == 200 ? 1 : 0;
        httpRecord.netStatus = ((statusCode < 200 || statusCode >= 300) && statusCode != 401) ? 0 : 1;
        // Protocol, response size and first-byte time stay unset when no statistics were
        // collected.
        if (statisticData != null) {
            httpRecord.protocol = statisticData.connectionType;
            httpRecord.responseSize = statisticData.totalSize;
            httpRecord.firstByteTime = statisticData.firstDataTime;
        }
        return httpRecord;
    }

    public static ConcurrentHashMap<String, List<IConnStrategy>> getStrategyCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131507")) {
            return (ConcurrentHashMap) ipChange.ipc$dispatch("131507", new Object[0]);
        }
        return strategyCache;
    }

    /**
     * Blank hosts and null lists are ignored; a second call for the same host replaces the earlier
     * list, and an empty list is stored as given.
     */
    public static void cacheStrategies(String host, List<IConnStrategy> strategies) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131525")) {
            ipChange.ipc$dispatch("131525", new Object[]{host, strategies});
            return;
        }
        if (StringUtils.isNotBlank(host) && strategies != null) {
            strategyCache.put(host, strategies);
        }
    }

    /**
     * Adds x-server-ip only when enable_server_ip is on (default true), the request and its URL
     * are present and a session IP is found; otherwise the request is left unchanged.
     */
    public static void addServerIpHeader(RequestImpl request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131487")) {
            ipChange.ipc$dispatch("131487", new Object[]{request});
            return;
        }
        String ip = "";
        // A null request fails this check, so ip stays empty and addHeader below is never reached.
        if (RemoteConfigManager.getBoolean("enable_server_ip", true) && request != null && StringUtils.isNotBlank(request.getUrlString())) {
            ip = resolveServerIp(request.getUrlString());
            if (!StringUtils.isNotBlank(ip)) {
                ip = "";
            }
        }
        if (StringUtils.isNotBlank(ip)) {
            request.addHeader("x-server-ip", ip);
        }
    }

    /**
     * Builds a new Config from the global app key and environment mode on every call, then asks
     * SessionCenter for the session matching that config and URL, with a timeout argument of 0.
     * Returns that session's IP, or an empty string for a blank URL or when no session exists.
     */
    public static String resolveServerIp(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131503")) {
            return (String) ipChange.ipc$dispatch("131503", new Object[]{url});
        }
        Config config = new Config.Builder().setAppkey(NetworkGlobalConfig.getAppKey())
                .setEnv(ENV.valueOf(NetworkGlobalConfig.getEnvironment().getEnvMode())).build();
        if (config != null && StringUtils.isNotBlank(url)) {
            Session session = SessionCenter.getInstance(config).get(url, 0L);
            if (session != null) {
                return session.getIp();
            }
        }
        return "";
    }
}
