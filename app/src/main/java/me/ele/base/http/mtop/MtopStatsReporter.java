/*
 * Receives mtop statistics callbacks and turns each into network monitoring records. onStats
 * passes the map to Coordinator instead of parsing it on the calling path. reportStats acts only
 * on maps that carry retType and builds a summary map with an extra sub-map. It sends that summary
 * to ELETraceMonitor and NetworkLogger, then queues reportDetail at low priority. reportDetail
 * adds headers, query, request body and, depending on the config lists, the response body to a
 * copy of the summary taken before extra was attached. It logs the result, runs the net hook and
 * forwards the response to MtopNetworkSniffer, linking the original request id when one was
 * recorded for the trace.
 */
package me.ele.base.http.mtop;

import anet.channel.thread.ThreadPoolExecutorFactory;

import anetwork.channel.monitor.NetworkQualityMonitor;

import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.before.RebuildRequestAction;
import me.ele.base.network.NetHookHelper;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.network.NetworkLogger;
import me.ele.base.network.NetworkStatusReporter;
import me.ele.base.utils.GzipUtils;
import me.ele.base.utils.NetworkProxyUtils;
import me.ele.log.LogUtil2;
import me.ele.performance.util.ELETraceMonitor;

import mtopsdk.mtop.common.MtopStatsListener;

public class MtopStatsReporter implements MtopStatsListener {

    private static final String TAG = "MtopStatsListenerImpl";

    @Override
    public void onStats(final Map<String, Object> data) {
        // The data map is handed to Coordinator.execute rather than processed inside the listener
        // callback.
        Coordinator.execute(() -> reportStats(data));
    }

    private static void reportStats(Map data) {
        // Maps without a retType key are ignored entirely.
        if (data != null && data.containsKey("retType")) {
            HashMap<String, Object> subMap = new HashMap<>();
            //url
            subMap.put("url", MtopNetworkSniffer.getUrlWithoutQuery(data));
            //api
            String api = (String) MtopNetworkSniffer.getParam(data, "api");
            subMap.put("format", api);
            subMap.put("http_client", "mtop");
            //http status code
            int status = Integer.parseInt((String) MtopNetworkSniffer.getParam(data, "httpResponseStatus"));
            subMap.put("http_code", status);
            //请求ID
            String requestId = (String) MtopNetworkSniffer.getParam(data, "serverTraceId");
            subMap.put("request_id", requestId);
            //x-eleme-requestid
            String xeleRequestId = MtopNetworkSniffer.getRequestId(data);
            if (StringUtils2.isNotBlank(xeleRequestId)) {
                subMap.put("x-eleme-requestid", xeleRequestId);
            }
            //耗时
            subMap.put("time", MtopNetworkSniffer.getParam(data, "totalTime"));
            //协议
            subMap.put("protocol", MtopNetworkSniffer.getConnType(data));
            //请求头
            subMap.put("requestHeader", MtopNetworkSniffer.getRequestHeaders(data));
            //返回头
            subMap.put("responseHeader", MtopNetworkSniffer.getResponseHeaders(data));
            //结果类型
            String retType = (String) MtopNetworkSniffer.getParam(data, "retType");
            subMap.put("retType", MtopNetworkSniffer.toResultType(retType));
            //错误码
            subMap.put("ret", buildErrorCode(data));
            //数据结果
            String ret = (String) MtopNetworkSniffer.getParam(data, "ret");
            // status is 1 only when ret is exactly "SUCCESS", otherwise 0.
            subMap.put("status", "SUCCESS".equals(ret) ? 1 : 0);
            //网络状态
            subMap.put("netStatus", !"1".equals(retType) ? 1 : 0);
            //降级
            subMap.put("degraded", MtopNetworkSniffer.getParam(data, "degraded"));
            //扩展参数
            String query = (String) MtopNetworkSniffer.getParam(data, "query");
            String requestBody = (String) MtopNetworkSniffer.getParam(data, "requestBody");
            // The copy is taken before "extra" is added, so the detail log gets the summary fields
            // without the gzip and quality data.
            HashMap detailExtra = new HashMap(subMap);
            Map<String, Object> extra = new HashMap<>();
            // This is the character count of the body string, not its byte size.
            extra.put("requestBodySize", requestBody.length());
            extra.put("gzip_query", GzipUtils.compressString(query));
            extra.put("gzip_requestBody", GzipUtils.compressString(requestBody));
            extra.put("page_name", MtopNetworkSniffer.getPageName(data));
            extra.put("network_detail", NetworkStatusReporter.getNetworkStatusSummary());
            extra.put("ip", MtopNetworkSniffer.getParam(data, "ip_port"));
            extra.put("deviceLevel", MtopNetworkSniffer.getParam(data, "deviceLevel"));
            extra.put("switchToPost", MtopNetworkSniffer.getParam(data, "switchToPost"));
            extra.put("isPrefetch", MtopNetworkSniffer.getParam(data, "isPrefetch"));
            extra.put("ipRefer", MtopNetworkSniffer.getParam(data, "ipRefer"));
            extra.put("tnetErrorCode", MtopNetworkSniffer.getParam(data, "tnetErrorCode"));
            extra.put("xqcConnEnv", MtopNetworkSniffer.getParam(data, "xqcConnEnv"));
            extra.put("degraded", MtopNetworkSniffer.getParam(data, "degraded"));
            extra.put("proxy", NetworkProxyUtils.isNetworkProxied(BaseApplication.get()));
            extra.put("upstreamCompress", MtopNetworkSniffer.getParam(data, "upstreamCompress"));
            extra.put("streamRequest", MtopNetworkSniffer.getParam(data, "streamRequest"));
            extra.put("streamResponse", MtopNetworkSniffer.getParam(data, "streamResponse"));
            extra.put("streamFirstDataCallbackDuration", MtopNetworkSniffer.getParam(data, "streamFirstDataCallbackDuration"));
            extra.put("streamFirstResponseSize", MtopNetworkSniffer.getParam(data, "streamFirstResponseSize"));
            // Quality is described for the host that getHost3 returns from the stats.
            extra.put("networkQuality", describeNetworkQuality(MtopNetworkSniffer.getHost3(data)));
            subMap.put("extra", extra);

            // time becomes an int only if it is a Double, and status falls back to 1 if it is not
            // an Integer; retType here is the value already mapped by toResultType.
            ELETraceMonitor.traceNetwork(toInt(subMap.get("time")),
                                         toIntOrDefault(subMap.get("status"), 1),
                                         (String) subMap.get("retType"),
                                         requestId,
                                         getApiName(api));

            NetworkLogger.reportMap(subMap);

            // The values are extracted now and passed in, so the low-priority task does not parse
            // query, body, api, status or request id again.
            ThreadPoolExecutorFactory.submitPriorityTask(
                    () -> reportDetail(data, detailExtra, query, requestBody, api, status, requestId),
                    ThreadPoolExecutorFactory.Priority.LOW);
        }
    }

    private static void reportDetail(Map data,
                                     HashMap subMap,
                                     String query,
                                     String requestBody,
                                     String api,
                                     int httpStatusCode,
                                     String requestId) {
        Object responseHeader = MtopNetworkSniffer.getParam(data, "responseHeader");
        String responseBody = (String) MtopNetworkSniffer.getParam(data, "responseBody");

        // The config defaults to true; when it is off, the detail log holds only the summary
        // fields.
        if (NetworkConfigListener.getBooleanConfig("enable_network_tlog_print", true)) { //打印网络模块的log
            subMap.put("requestHeader", MtopNetworkSniffer.getParam(data, "requestHeader"));
            subMap.put("responseHeader", responseHeader);
            subMap.put("query", query);
            subMap.put("requestBody", requestBody);
            //黑白名单
            if (NetworkConfigManager.getBooleanConfig("enable_api_whitelist", false)) {
                Set<String> whitelist = NetworkConfigManager.getStringSetConfig("local_log_api_whitelist");
                if (whitelist.contains(api)) {
                    subMap.put("responseBody", responseBody);
                }
            } else {
                Set<String> blacklist = NetworkConfigManager.getStringSetConfig("local_log_api_blacklist");
                if (!blacklist.contains(api)) {
                    subMap.put("responseBody", responseBody);
                }
            }
        }

        // The hook runs before logging and receives the response header as its toString text.
        NetHookHelper.runNetHookWithFlag(responseBody, responseHeader.toString(), true);
        String log;
        // If building the text throws, the exception's own text is logged in its place.
        try {
            log = subMap.toString();
        } catch (Throwable ignore) {
            log = ignore.toString();
        }
        try {
            LogUtil2.log("Network", "Mtop", 4, log);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        String traceId = (String) MtopNetworkSniffer.getParam(data, "clientTraceId");
        // A rebuilt request registers its clientTraceId here; removing the entry links the
        // original request id to exactly one response.
        ConcurrentHashMap<String, String> map = RebuildRequestAction.getTraceRequestIds();
        if (map != null && map.containsKey(traceId)) {
            String originRequestId = map.remove(traceId);
            MtopNetworkSniffer.sniffNetworkResponseAsync(
                    api,
                    httpStatusCode,
                    requestId,
                    responseBody,
                    originRequestId);
        } else {
            // When no mapping exists for the trace, the original request id is sent as an empty
            // string.
            MtopNetworkSniffer.sniffNetworkResponseAsync(
                    api,
                    httpStatusCode,
                    requestId,
                    responseBody,
                    "");
        }
    }

    /**
     * Keeps the text before the first "$": "a.b.c$2.0" gives "a.b.c", a string without "$" is
     * returned whole, and null gives "".
     */
    private static String getApiName(String api) {
        if (api != null) {
            String[] apiItems = api.split("\\$");
            if (apiItems != null && apiItems.length > 0) {
                return apiItems[0];
            }
        }
        return "";
    }

    /**
     * Only a Double is converted, by truncation, so 123.9 gives 123; an Integer, a String or null
     * gives 0.
     */
    private static int toInt(Object time) {
        int result = 0;
        if (time instanceof Double) {
            result = (int) ((Double) time).doubleValue();
        }
        return result;

    }

    /**
     * Only an Integer is unboxed; any other type, or null, returns defaultValue.
     */
    private static int toIntOrDefault(Object status, int defaultValue) {
        int result = defaultValue;

        if (status instanceof Integer) {
            result = (Integer) status;
        }

        return result;
    }
    /**
     * Joins ret and tnetErrorCode with a colon, so "FAIL" and "-1" give "FAIL:-1", and a blank
     * code gives ret alone. A null param turns into the non-blank text "null" through
     * String.valueOf.
     */
    private static String buildErrorCode(Map<String, Object> params) {

        String tnetErrorCode = "";
        try {
            tnetErrorCode = String.valueOf(MtopNetworkSniffer.getParam(params, "tnetErrorCode"));
        } catch (Throwable ignored) {

        }
        if (StringUtils2.isBlank(tnetErrorCode)) {
            tnetErrorCode = "";
        } else {
            tnetErrorCode = ":" + tnetErrorCode;
        }

        String ret = "";
        try {
            ret = String.valueOf(MtopNetworkSniffer.getParam(params, "ret"));
        } catch (Throwable ignored) {
        }

        return ret + tnetErrorCode;
    }

    /**
     * Levels 1, 2 and 3 map to POOR, NORMAL and EXCELLENT, and any other value maps to UNDETECTED;
     * the result reads like "globalNetworkQuality: NORMAL, host NetworkQuality: POOR".
     */
    private static String describeNetworkQuality(String host) {
        int globalNetworkQuality = NetworkQualityMonitor.getGlobalNetworkQuality();
        int domainNetworkQuality = NetworkQualityMonitor.getDomainNetworkQuality(host);

        String globalNetworkQualityDesc;
        switch (globalNetworkQuality) {
            case 1:
                globalNetworkQualityDesc = "POOR";
                break;
            case 2:
                globalNetworkQualityDesc = "NORMAL";
                break;
            case 3:
                globalNetworkQualityDesc = "EXCELLENT";
                break;
            default:
                globalNetworkQualityDesc = "UNDETECTED";
        }

        String domainNetworkQualityDesc;
        switch (domainNetworkQuality) {
            case 1:
                domainNetworkQualityDesc = "POOR";
                break;
            case 2:
                domainNetworkQualityDesc = "NORMAL";
                break;
            case 3:
                domainNetworkQualityDesc = "EXCELLENT";
                break;
            default:
                domainNetworkQualityDesc = "UNDETECTED";
        }

        return "globalNetworkQuality: " + globalNetworkQualityDesc + ", " +
               host + " NetworkQuality: " + domainNetworkQualityDesc;
    }
}
