/*
 * Translates a Request2 into a RequestImpl for the anet channel library and, after a call, turns
 * the request, response code and StatisticData into HttpMetrics. It also keeps a static map of
 * connection strategies shared by all threads, filled through putIpStrategies and read by
 * createStatistic to report the server IP. lookupSessionIp asks the anet SessionCenter for an open
 * session's IP, and addServerIpHeader uses it to tag an outgoing request.
 */
package me.ele.android.network.client;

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

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.InvokeContext;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.util.NetworkUtils2;

import okio.Buffer;

public class RequestHelper2 {
    /**
     * createStatistic reads entries by URL host, so an entry is found only if putIpStrategies
     * stored it under that host. Nothing in this class removes entries.
     */
    private static final ConcurrentHashMap<String, List<IConnStrategy>> ipStrategies = new ConcurrentHashMap<>();

    public static RequestImpl buildRequest(Request2 request, final InvokeContext invokeContext, Map<String, String> extParams) {
        RequestImpl req = new RequestImpl(request.url().toString());
        req.setBizId(invokeContext.getBizId());
        final Headers2 headers = request.headers();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                req.addHeader(headers.name(i), headers.value(i));
            }
        }
        // Remote switch, off by default.
        if (RemoteConfigManager.getBoolean("keep_custom_cookie", false)) req.setExtProperty("KeepCustomCookie", "true");
        req.setMethod(request.method());
        // Only charset, retryTime, EnableCookie and enableZstd are read; other keys are ignored.
        if (extParams != null && !extParams.isEmpty()) { //有可能不存在扩展参数，额外做了一层验证
            if (extParams.containsKey("charset")) {
                req.setCharset(extParams.get("charset"));
            }
            if (extParams.containsKey("retryTime")) {
                String retryTimeStr = extParams.get("retryTime");
                if (retryTimeStr != null && !retryTimeStr.isEmpty()) {
                    // A non-numeric value such as "abc" throws NumberFormatException out of
                    // buildRequest; a null or empty value is skipped.
                    req.setRetryTime(Integer.parseInt(retryTimeStr));
                }
            }
            if (extParams.containsKey("EnableCookie")) {
                req.setExtProperty("EnableCookie", extParams.get("EnableCookie"));
            }
            if (extParams.containsKey("enableZstd")) {
                // The enableZstd parameter is forwarded under the property name "zstd".
                req.setExtProperty("zstd", extParams.get("enableZstd"));
            }
        }
        req.setFollowRedirects(true);
        final RequestBody2 requestBody = request.body();
        // A bodiless request, such as a GET, returns here without a BodyEntry.
        if (requestBody == null) {
            return req;
        }
        req.setBodyEntry(new BodyEntry() {
            @Override
            public String getContentType() {
                // When the body declares no content type, form-urlencoded is used.
                return requestBody.contentType() == null
                        ? MediaType2.parse("application/x-www-form-urlencoded").toString() //---默认为form
                        : requestBody.contentType().toString();
            }

            @Override
            public int writeTo(OutputStream outputStream) throws IOException {
                // The body is written into an in-memory buffer and then copied to the stream.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                buffer.copyTo(outputStream);
                // The returned length is the body's declared contentLength cast to int, not a
                // count of the bytes actually copied.
                int length = (int) requestBody.contentLength();
                buffer.clear();
                buffer.close();
                return length;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
            }
        });
        return req;
    }

    /**
     * startTime must be a System.nanoTime reading. For example, a start 250,000,000 ns before this
     * call gives a duration of 250 ms.
     */
    static HttpMetrics createStatistic(InvokeContext invokeContext, Request2 request, StatisticData statisticData, Throwable e, final long startTime, int code, Map<String, List<String>> respHeaders) {
        HttpMetrics metrics = new HttpMetrics(invokeContext.getTraceId());
        final Headers2 headers = request.headers();
        // Unlike buildRequest, this assumes headers() is non-null.
        List<String> values = headers.values("f-refer");
        HttpUrl2 httpUrl = request.url();
        metrics.host = httpUrl.host();
        metrics.url = httpUrl.toString();
        metrics.path = httpUrl.path();
        metrics.requestId = request.header("X-Eleme-RequestID");
        metrics.shard = request.header("X-Shard");
        metrics.errorMessage = e == null ? "" : e.getMessage();
        /// 整个链路耗时
        metrics.duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        metrics.networkType = NetworkUtils2.getCurrentNetworkType();
        // Only the first f-refer value is recorded.
        if (values != null && values.size() > 0) {
            metrics.refer = values.get(0);
        }
        if (StringUtils.isNotBlank(request.getApi())) {
            metrics.api = request.getApi();
        }
        // If building the header multimap throws, an empty map is recorded instead.
        try {
            metrics.requestHeaders = headers.toMultimap();
        } catch (Throwable ex) {
            metrics.requestHeaders = new HashMap<>();
        }
        if (respHeaders != null && !respHeaders.isEmpty()) {
            metrics.responseHeaders = respHeaders;
        }
        String ip = "";
        try {
            // Uses the first strategy's IP. Any failure, including an empty list, leaves the IP as
            // "", which is classified as unknown below.
            List<IConnStrategy> strategies = getIpStrategies().get(httpUrl.host());
            if (strategies != null) ip = strategies.get(0).getIp();
        } catch (Throwable ex) {
            ip = "";
        }
        metrics.serverIp = ip;
        if (Utils.isIPV4Address(ip)) {
            metrics.ipType = "IPv4";
        } else if (Utils.isIPV6Address(ip)) {
            metrics.ipType = "IPv6";
        } else {
            metrics.ipType = "unknown";
        }
        metrics.statusCode = code;
        // ok is 1 only for exactly 200, while reachable covers 200–299 plus 401. For example, 204
        // gives ok 0 and reachable 1, and 302 gives 0 and 0.
        metrics.ok = code == HttpURLConnection.HTTP_OK ? 1 : 0;
        metrics.reachable = (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) || code == HttpURLConnection.HTTP_UNAUTHORIZED ? 1 : 0;
        // Without StatisticData, connection type, size and first-data time keep HttpMetrics'
        // defaults.
        if (statisticData != null) {
            metrics.connectionType = statisticData.connectionType;
            // 收的数据包大小
            metrics.totalSize = statisticData.totalSize;
            // 首包接收时间
            metrics.firstDataTime = statisticData.firstDataTime;
        }
        return metrics;
    }

    public static ConcurrentHashMap<String, List<IConnStrategy>> getIpStrategies() {
        return ipStrategies;
    }

    /**
     * A blank key or null list is ignored; an existing key is overwritten.
     */
    public static void putIpStrategies(String api, List<IConnStrategy> list) {
        if (StringUtils.isNotBlank(api) && list != null) {
            ipStrategies.put(api, list);
        }
    }

    public static void addServerIpHeader(RequestImpl req) {
        // Remote switch, on by default. The header is added only when a session with a non-blank
        // IP is found.
        if (RemoteConfigManager.getBoolean("enable_server_ip", true)) {
            if (req != null && StringUtils.isNotBlank(req.getUrlString())) {
                String ip = lookupSessionIp(req.getUrlString());
                if (StringUtils.isNotBlank(ip)) {
                    req.addHeader("x-server-ip", ip);
                }
            }
        }
    }

    public static String lookupSessionIp(String url) {
        // ENV.valueOf throws IllegalArgumentException if the configured environment mode is not an
        // ENV constant name.
        Config config = new Config
                .Builder()
                .setAppkey(NetworkGlobalConfig.getAppKey())
                .setEnv(ENV.valueOf(NetworkGlobalConfig.getEnvironment().getEnvMode()))
                .build();
        if (config != null && StringUtils.isNotBlank(url)) {
            Session session = SessionCenter.getInstance(config).get(url, 0L);
            if (session != null) {
                return session.getIp();
            }
        }
        // With no matching session, the result is "".
        return "";
    }
}
