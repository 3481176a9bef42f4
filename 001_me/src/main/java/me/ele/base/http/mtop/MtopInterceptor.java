/*
 * Wraps each network request in a callback that passes response code, data and finish events on to
 * the original callback while it collects timing, headers and, for tracked requests, the response
 * body. A request is tracked when its f-refer header is mtop, wv_h5 or download_MIST. Only mtop
 * requests are sniffed by Paganini, get an x-pgi-requestid header, have their body logged and run
 * the degrade check. On finish, a metrics map is reported at once, while response logging and the
 * degrade check are handed to Coordinator. The degrade check reads host and URL lists from
 * configuration and may push a degrade list to NetworkConfigCenter.
 */
package me.ele.base.http.mtop;

import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.taobao.android.task.Coordinator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.thread.NetworkUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.network.MtopHeaderManager;
import me.ele.base.network.NetHookUtil;
import me.ele.base.network.NetworkReporter;
import me.ele.base.network.OrangeConfigStore;
import me.ele.log.LogFacade;
import me.ele.paganini.Paganini;
import me.ele.service.account.AccountFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MtopInterceptor implements Interceptor {

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        // The callback is built before proceeding because its constructor sniffs the request and
        // produces the ID that addRequestId then attaches, so the request passed on may be a
        // rebuilt copy rather than the one the chain holds.
        StatisticsCallback callback = new StatisticsCallback(chain);
        return chain.proceed(callback.addRequestId(request), callback);
    }

    public static class StatisticsCallback implements anetwork.channel.interceptor.Callback {
        final Chain chain;
        final Request request;
        long startTime;
        boolean isMtop;
        boolean isWindVane;
        boolean isDownloadMist;
        Map<String, String> requestHeaders;
        /**
         * Generated by the request sniff in the constructor. It stays empty when the request is
         * not mtop or the sniff fails, and an empty value turns off both the x-pgi-requestid
         * header and the response sniff.
         */
        String requestId = "";
        /**
         * Starts as an empty map so onFinish can query it even when no response code arrived;
         * onResponseCode replaces it with the response map, but only for tracked requests.
         */
        Map<String, List<String>> responseHeaders = new ConcurrentHashMap<>();
        /**
         * Stays null for untracked requests, so onDataReceiveSize buffers nothing for them.
         */
        ByteArrayOutputStream responseBuffer = null;
        Callback delegate;

        public StatisticsCallback(Chain chain) {
            this.chain = chain;
            startTime = System.nanoTime();
            delegate = chain.callback();
            request = chain.request();
            requestHeaders = request.getHeaders();
            // At most one of these three flags can be true, since each compares the single f-refer
            // value with a different string.
            isMtop = requestHeaders.containsKey("f-refer") && "mtop".equals(requestHeaders.get("f-refer"));
            isWindVane = requestHeaders.containsKey("f-refer") && "wv_h5".equals(requestHeaders.get("f-refer"));
            isDownloadMist = requestHeaders.containsKey("f-refer") && "download_MIST".equals(requestHeaders.get("f-refer"));

            if (isMtop) {
                String api = "";
                String ua = "";
                try {
                    // String.split keeps the leading empty piece, so a path like /x/name/1.0 gives
                    // name at index 2; a path with fewer segments throws, which leaves both api
                    // and ua empty.
                    String[] pathSegments = request.getHttpUrl().path().split("/");
                    api = pathSegments[2];

                    // the user agent is only read when the api name could be parsed
                    try {
                        ua = MtopHeaderManager.buildUserAgent();
                    } catch (Throwable throwable) {
                        // in case ua is invalid
                    }
                } catch (Throwable throwable) {
                    // in case request url is invalid
                }

                try {
                    // Runs even when api or ua stayed empty; any failure leaves requestId empty.
                    requestId = Paganini.getInstance(BaseApplication.get()).snifferNetworkRequest(api, BaseApplication.getInstance(AccountFacade.class).getUserId(), ua, request.getBodyBytes());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        public Request addRequestId(final Request request) {
            // Returns the request unchanged unless it is mtop with a non-empty requestId, and also
            // falls back to the original if rebuilding throws.
            if (isMtop) {
                try {
                    if (!TextUtils.isEmpty(requestId)) {
                        return request.newBuilder()
                                .addHeader("x-pgi-requestid", requestId) // 加ID
                                .build();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            return request;
        }

        @Override
        public void onResponseCode(int i, Map<String, List<String>> map) {
            // Forwarded before any tracking, so the wrapped callback sees the event whatever the
            // buffering below does.
            delegate.onResponseCode(i, map);

            if (isMtop || isWindVane || isDownloadMist) {
                responseHeaders = map;
                // A fresh buffer per response code means bytes are collected only after headers
                // arrive.
                responseBuffer = new ByteArrayOutputStream();
            }
        }

        @Override
        public void onDataReceiveSize(int i, int i1, final ByteArray byteArray) {
            delegate.onDataReceiveSize(i, i1, byteArray);

            if (responseBuffer != null) {
                // Only the first getDataLength bytes of the array are valid, so the copy is
                // bounded by that length rather than by the array size.
                responseBuffer.write(byteArray.getBuffer(), 0, byteArray.getDataLength());
            }
        }

        @Override
        public void onFinish(final DefaultFinishEvent event) {
            // This initial value is the tag the catch handler logs under if a failure happens
            // before the client type is resolved.
            String tag = "Mtop";
            try {
                if (isMtop || isWindVane || isDownloadMist) {
                    if (isMtop) {
                        // The degrade check is handed to Coordinator instead of running inline
                        // ahead of the wrapped onFinish.
                        Coordinator.execute(new Runnable() {
                            @Override
                            public void run() {
                                checkDegradeOnFinish(event);
                            }
                        });
                    }
                    final RequestStatistic rs = event.rs;
                    final int statusCode = event.getHttpCode();
                    final String protocol = rs.protocolType;
                    final HashMap<String, Object> data = new HashMap<>();
                    final HashMap<String, Object> ext = new HashMap<>();
                    final String url = rs.url;
                    String responseBody = "";
                    String responseHeaderString = "";

                    data.put("url", url);

                    // Mtop API 获得URL的聚合形式
                    if (isMtop) {
                        try {
                            // Query strings are dropped so that requests to the same API
                            // aggregate: host h with path /a/b gives format h/a/b. If parsing
                            // throws, the raw URL is used instead.
                            HttpUrl httpUrl = HttpUrl.parse(url);
                            String format = httpUrl.host() + httpUrl.path();
                            data.put("format", format);
                        } catch (Throwable throwable) {
                            data.put("format", url);
                        }
                    }

                    data.put("http_code", statusCode);

                    // http_client http请求的发起者
                    String httpClient = "mtop";
                    // The label and log tag follow the f-refer flag; anything that is neither
                    // WindVane nor download mist is treated as mtop.
                    if (isWindVane) {
                        httpClient = "wv_h5";
                        tag = "WindVane";
                    } else if (isDownloadMist) {
                        httpClient = "download_mist";
                        tag = "downloadMist";
                    } else {
                        tag = "Mtop";
                    }

                    data.put("http_client", httpClient);

                    // 服务端返回的请求ID
                    String requestId = "";
                    // The server-side ID prefers x-eagleeye-id over eagleid and takes only the
                    // first value. This local variable shadows the requestId field, which holds
                    // the sniffer-generated ID.
                    if (responseHeaders.containsKey("x-eagleeye-id")) {
                        requestId = responseHeaders.get("x-eagleeye-id").get(0);
                        data.put("request_id", requestId);
                    } else if (responseHeaders.containsKey("eagleid")) {
                        requestId = responseHeaders.get("eagleid").get(0);
                        data.put("request_id", requestId);
                    }

                    // 整个请求花费的时间
                    data.put("time", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));

                    // 请求头
                    if (!requestHeaders.isEmpty()) {
                        data.put("requestHeader", requestHeaders);
                    }

                    // 该请求是否成功， status > 0算成功
                    int status = statusCode == 200 ? 1 : 0;
                    // net_status reflects only HTTP 200, so for example 204 or 304 give 0.
                    data.put("net_status", status);
                    // 协议类型
                    data.put("protocol", TextUtils.isEmpty(protocol) ? "empty" : protocol);
                    // 错误类型
                    data.put("error_domain", event.getHttpCode() + ", " + event.getDesc());

                    // 返回头
                    if (!responseHeaders.isEmpty()) {
                        // responseHeaderString stays empty when no headers were recorded, and that
                        // empty string is what the hook later receives.
                        responseHeaderString = responseHeaders.toString();
                        data.put("responseHeader", responseHeaders);
                        // mtop会走这里
                        if (isMtop && !url.contains("mtop.taobao.search.highway.upload")) {
                            // 业务返回码
                            String ret = "UNKNOWN_ERROR";
                            // For mtop, except the excluded upload API, status is recomputed from
                            // the business code. A missing x-retcode counts as UNKNOWN_ERROR, and
                            // only an exact SUCCESS gives 1, so an HTTP 200 with FAIL reports
                            // status 0 while net_status is 1.
                            if (responseHeaders.containsKey("x-retcode")) {
                                ret = responseHeaders.get("x-retcode").get(0);
                                ext.put("ret", ret);
                            } else {
                                ext.put("ret", ret);
                            }

                            status = ret.equals("SUCCESS") ? 1 : 0;
                        }
                    }

                    // status is the business result for mtop responses with headers and otherwise
                    // equals net_status.
                    data.put("status", status);

                    // 业务页面名
                    try {
                        if (!requestHeaders.isEmpty() && requestHeaders.containsKey("x-page-name")) {
                            ext.put("page_name", requestHeaders.get("x-page-name"));
                        }
                    } catch (Throwable throwable) {
                        LogFacade.logLong("Network", "Mtop", 6, throwable.getMessage());
                    }

                    ext.put("network_detail", NetworkUtils2.getNetworkInfo()); // 网络环境
                    ext.put("tnet_error_code", rs.tnetErrorCode); // tnet错误码
                    ext.put("server_rt", rs.serverRT); // 服务端的处理时间
                    ext.put("ip", rs.ip); // IP
                    ext.put("ip_refer", rs.ipRefer); // IP类型
                    ext.put("unit", rs.unit); // 异地多活单元
                    ext.put("deviceLevel", rs.deviceLevel); // 机型等级
                    ext.put("xqcConnEnv", rs.xqcConnEnv);

                    // All ext fields are nested under extra rather than merged into the top level.
                    data.put("extra", ext);

                    // 上报Network
                    NetworkReporter.reportNetwork(data);

                    if (isMtop) {
                        if (responseBuffer != null) {
                            // ByteArrayOutputStream.toString decodes with the platform default
                            // charset; when no response code arrived, the buffer is null and the
                            // body stays empty.
                            responseBody = responseBuffer.toString();
                        }

                        // The same data map is passed on, and logResponse copies it before adding
                        // bodies, so the map already reported is not extended.
                        reportAsync(chain, tag, statusCode, requestId, data, responseHeaderString, responseBody);
                    }
                }
            } catch (final Throwable e) {
                // Any failure in the tracking above is only logged, asynchronously, under the tag
                // reached so far.
                final String finalTag = tag;
                Coordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        logError(finalTag, e);
                    }
                });
            }

            // This sits outside the try, so the wrapped callback learns of completion even when
            // tracking fails; the asynchronous tasks above may still be running.
            delegate.onFinish(event);
        }

        private void checkDegradeOnFinish(DefaultFinishEvent event) {
            MtopInterceptor.checkDegrade(request, event);
        }

        private static void logError(String tag, Throwable e) {
            LogFacade.logError("Network", tag, e.getMessage(), e);
        }

        /**
         * Defers logResponse to Coordinator and carries every value it needs as final arguments.
         */
        private void reportAsync(final Chain chain, final String tag, final int statusCode, final String requestId, final HashMap<String, Object> data, final String responseHeaderString, final String responseBody) {
            Coordinator.execute(new Runnable() {
                @Override
                public void run() {
                    logResponse(chain, data, responseBody, responseHeaderString, statusCode, requestId, tag);
                }
            });
        }

        private void logResponse(Chain chain, HashMap data, String responseBody, String responseHeaderString, final int statusCode, String requestId, final String tag) {
            Request request = chain.request();

            // A copy, so that adding the request and response bodies does not change the map
            // shared with the earlier report.
            HashMap<String, Object> payLoad = new HashMap<>(data);
            HashMap<String, Object> knightData = new HashMap<>();
            byte[] requestBadyBytes = request.getBodyBytes();
            if (requestBadyBytes != null) {
                // Decoded with the platform default charset; a null body adds no requestBody
                // entry.
                String requestBody = new String(requestBadyBytes);

                knightData.put("requestBody", requestBody);
            }

            knightData.put("responseBody", responseBody);

            // The bodies join the logged payload only when the network-log config is on; otherwise
            // the log carries only the metrics.
            if (OrangeConfigStore.isNetworkLogEnabled()) {
                payLoad.putAll(knightData);
            }

            // The hook always receives the body and header string, whether or not body logging is
            // enabled.
            NetHookUtil.runHook(responseBody, responseHeaderString, true);

            String api = "";
            String ua = "";
            try {
                // Same parsing as the constructor, but one handler covers both steps, so a
                // user-agent failure keeps the parsed api and leaves ua empty.
                String[] pathSegments = request.getHttpUrl().path().split("/");
                api = pathSegments[2];

                ua = MtopHeaderManager.buildUserAgent();
            } catch (Throwable throwable) {
            }

            try {
                // Pairs the response with the earlier request sniff: this.requestId is the
                // generated ID and the requestId parameter is the server-side one. Nothing is sent
                // when the request sniff produced no ID.
                if (!TextUtils.isEmpty(this.requestId)) {
                    Paganini.getInstance(BaseApplication.get()).snifferNetworkResponse(api, this.requestId, BaseApplication.getInstance(AccountFacade.class).getUserId(), ua, statusCode, requestId, responseBody);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            String msg;
            try {
                // The conversion is guarded so that a failing toString still leaves something to
                // log.
                msg = payLoad.toString();
            } catch (Throwable throwable) {
                msg = throwable.toString();
            }
            try {
                LogFacade.logLong("Network", tag, 4, msg);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    /**
     * Runs for finished mtop requests. A failed config read, such as a missing key, a non-String
     * value or bad JSON, only leaves the matching list empty, so the later checks do not match.
     */
    private static void checkDegrade(Request request, DefaultFinishEvent event) {
        try {
            List<String> hosts = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            String hosts_value = "";
            try {
                hosts_value = (String) OrangeConfigStore.getConfigs2().get("network_host_degrade_list");
                if (hosts_value != null && hosts_value.length() > 0 && !"*".equals(hosts_value)) {
                    // Hosts are separated by semicolons, so h1;h2 gives [h1, h2]. The wildcard *
                    // leaves the list empty and is matched by its value in the check below.
                    hosts = Arrays.asList(hosts_value.split(";"));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            String urls_json = "";
            try {
                urls_json = (String) OrangeConfigStore.getConfigs2().get("network_url_degrade_list");
                if (!TextUtils.isEmpty(urls_json)) {
                    urls = parseDegradeUrls(urls_json);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            HttpUrl httpUrl = request.getHttpUrl();

            // 判断Mtop错误率
            if (event.getHttpCode() < 0) {
                // Any negative code is reported as mtop_error, apart from the degrade checks, so
                // one event can produce two reports.
                reportDegrade(event, httpUrl, "mtop_error", "");
            }

            // 根据Mtop返回码判断是否降级
            if ((hosts.contains(httpUrl.host()) || "*".equals(hosts_value)) && event.getHttpCode() == -202) {
                // With the wildcard the list is empty and the JSON sent is {}; otherwise h1;h2
                // becomes {"h1":"*","h2":"*"}.
                String json = buildDegradeJson(hosts);
                NetworkConfigCenter.setDegradeRequestList(json);
                reportDegrade(event, httpUrl, "degrade", json);
            }

            // URL degrade needs the path to be listed, HTTP code -304 and description code -3704
            // all at once. The whole configured JSON is then applied, not just the matching entry.
            if (urls.contains(httpUrl.path()) && event.getHttpCode() == -304 && (getErrorCode(event) == -3704) && !TextUtils.isEmpty(urls_json)) {
                NetworkConfigCenter.setDegradeRequestList(urls_json);
                reportDegrade(event, httpUrl, "degrade", urls_json);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogFacade.logText("Network", "Mtop", 6, throwable.toString());
        }
    }

    /**
     * Parses the piece after the first colon of the description: x:-3704 gives -3704, and any text
     * after a second colon is ignored. No colon, a space before the number or a non-numeric piece
     * gives 0.
     */
    private static int getErrorCode(DefaultFinishEvent event) {
        int code = 0;
        try {
            String desc = event.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                String[] split = desc.split(":");
                if (split.length > 1) {
                    code = Integer.parseInt(split[1]);
                }
            }
        } catch (Throwable throwable) {
            // not a numeric code, keep 0
        }

        return code;
    }

    /**
     * Tags carry the source, HTTP code and reason; the full statistics go into data, and extra_msg
     * is added only when a message is given, such as the applied degrade JSON.
     */
    private static void reportDegrade(DefaultFinishEvent event, HttpUrl httpUrl, String reason, String msg) {
        final Map<String, String> tag = new HashMap<>();
        final Map<String, Object> data = new HashMap<>();
        tag.put("f_refer", "mtop");
        tag.put("error_code", String.valueOf(event.getHttpCode()));
        tag.put("reason", reason);
        data.put("url", httpUrl);
        data.put("desc", event.getDesc());
        data.put("statistics_data", event.getStatisticData().toString());
        data.put("request_statistics", event.rs.toString());
        if (!TextUtils.isEmpty(msg)) {
            data.put("extra_msg", msg);
        }
        NetworkReporter.reportEvent("Mtop", data, tag);
    }

    /**
     * Maps every host to *, so duplicate hosts collapse to one key.
     */
    private static String buildDegradeJson(List<String> hosts) throws JSONException {
        JSONObject object = new JSONObject();
        for (String host : hosts) {
            object.put(host, "*");
        }
        return object.toString();
    }

    /**
     * Expects an object whose values are arrays: {"k":["/a","/b"],"m":1} gives [/a, /b]. Non-array
     * values and non-string elements are skipped, duplicates are kept, and invalid JSON throws to
     * the caller. Entries are compared with the URL path, so they must be paths.
     */
    private static List<String> parseDegradeUrls(String degrade_urls) throws JSONException {
        List<String> urls = new ArrayList<>();
        JSONObject objects = new JSONObject(degrade_urls);
        Iterator<String> keys = objects.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object object = objects.get(key);
            if (object instanceof JSONArray) {
                JSONArray array = (JSONArray) object;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    Object url = array.get(i);
                    if (url instanceof String) {
                        urls.add((String) url);
                    }
                }
            }
        }

        return urls;
    }
}
