/*
 * Turns MTOP request statistics into network monitoring reports. Each stats map is handed to a
 * coordinator task, which builds a summary map, sends it to the trace monitor and network logger,
 * then queues a low-priority task that writes a detailed log entry and forwards the response body
 * for sniffing. The two stages share only a copy of the summary taken before the extra parameters
 * are attached, so the detailed log never holds the "extra" block.
 */
package me.ele.base.http.mtop;

import anet.channel.thread.ThreadPoolExecutorFactory;

import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.rebuild.RequestRebuildAction;
import me.ele.base.network.NetHook;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.network.NetworkLogger;
import me.ele.base.network.NetworkStatusReporter;
import me.ele.base.utils.GzipUtil;
import me.ele.base.utils.ProxyUtils;
import me.ele.log.LogFacade;
import me.ele.performance.util.ELETraceMonitor;

import mtopsdk.mtop.common.MtopStatsListener;

public class MtopStatsListenerImpl implements MtopStatsListener {
    private static final String TAG = "MtopStatsListenerImpl";

    @Override
    public void onStats(Map<String, Object> map) {
        // Moves all parsing, compressing and reporting off the caller's thread.
        Coordinator.execute(() -> reportStats(map));
    }

    private static void reportStats(Map map) {
        // Only maps carrying a retType entry are reported, so stats without a result type are
        // dropped silently.
        if (map == null || !map.containsKey("retType")) {
            return;
        }
        final HashMap<String, Object> result = new HashMap<>();
        result.put("url", MtopUtils2.getBaseUrl(map));
        String api = (String) MtopUtils2.getParam(map, "api");
        result.put("format", api);
        result.put("http_client", "mtop");
        // Integer.parseInt throws when the status is missing or not numeric, which ends this
        // report before anything is sent.
        int httpCode = Integer.parseInt((String) MtopUtils2.getParam(map, "httpResponseStatus"));
        result.put("http_code", httpCode);
        String serverTraceId = (String) MtopUtils2.getParam(map, "serverTraceId");
        result.put("request_id", serverTraceId);
        String requestId = MtopUtils2.getRequestId(map);
        if (StringUtils2.isNotBlank(requestId)) {
            result.put("x-eleme-requestid", requestId);
        }
        result.put("time", MtopUtils2.getParam(map, "totalTime"));
        result.put("protocol", MtopUtils2.getConnType(map));
        result.put("requestHeader", MtopUtils2.getRequestHeaders(map));
        result.put("responseHeader", MtopUtils2.getResponseHeaders(map));
        String retType = (String) MtopUtils2.getParam(map, "retType");
        result.put("retType", MtopUtils2.toResultCode(retType));
        String ret = (String) MtopUtils2.getParam(map, "ret");
        // The "ret" entry holds the combined code from buildErrorCode, while "status" below still
        // compares the raw ret, so "SUCCESS" with tnetErrorCode "-3" gives ret "SUCCESS:-3" and
        // status 1.
        result.put("ret", buildErrorCode(map));
        result.put("status", "SUCCESS".equals(ret) ? 1 : 0);
        // netStatus is 0 only when retType is exactly "1" and 1 for any other value.
        result.put("netStatus", "1".equals(retType) ? 0 : 1);
        result.put("degraded", MtopUtils2.getParam(map, "degraded"));

        // The copy is taken before "extra" is added and is later changed by reportDetails, which
        // leaves the map given to NetworkLogger untouched.
        final HashMap resultCopy = new HashMap(result);
        Map<String, Object> exParams = new HashMap<>();
        String query = (String) MtopUtils2.getParam(map, "query");
        String requestBody = (String) MtopUtils2.getParam(map, "requestBody");
        // requestBody must be non-null here, since length() is called on it directly.
        exParams.put("requestBodySize", requestBody.length());
        exParams.put("gzip_query", GzipUtil.gzipCompressToString(query));
        exParams.put("gzip_requestBody", GzipUtil.gzipCompressToString(requestBody));
        exParams.put("page_name", MtopUtils2.getPageName(map));
        exParams.put("network_detail", NetworkStatusReporter.getNetworkStatusSummary());
        exParams.put("ip", MtopUtils2.getParam(map, "ip_port"));
        exParams.put("deviceLevel", MtopUtils2.getParam(map, "deviceLevel"));
        exParams.put("switchToPost", MtopUtils2.getParam(map, "switchToPost"));
        exParams.put("isPrefetch", MtopUtils2.getParam(map, "isPrefetch"));
        exParams.put("ipRefer", MtopUtils2.getParam(map, "ipRefer"));
        exParams.put("tnetErrorCode", MtopUtils2.getParam(map, "tnetErrorCode"));
        exParams.put("xqcConnEnv", MtopUtils2.getParam(map, "xqcConnEnv"));
        exParams.put("degraded", MtopUtils2.getParam(map, "degraded"));
        exParams.put("proxy", ProxyUtils.isProxyEnabled(BaseApplication.get()));
        exParams.put("upstreamCompress", MtopUtils2.getParam(map, "upstreamCompress"));
        exParams.put("streamRequest", MtopUtils2.getParam(map, "streamRequest"));
        exParams.put("streamResponse", MtopUtils2.getParam(map, "streamResponse"));
        exParams.put("streamFirstDataCallbackDuration", MtopUtils2.getParam(map, "streamFirstDataCallbackDuration"));
        exParams.put("streamFirstResponseSize", MtopUtils2.getParam(map, "streamFirstResponseSize"));

        result.put("extra", exParams);

        // Elapsed time becomes 0 unless totalTime is a Double, and 1234.9 truncates to 1234;
        // status is always an Integer here, so the default of 1 is not reached.
        ELETraceMonitor.traceNetwork(toInt(result.get("time")),
                toIntOrDefault(result.get("status"), 1),
                (String) result.get("retType"), serverTraceId,
                extractApiName(api));

        NetworkLogger.reportMap(result);

        // Query, body, api, HTTP code and trace id were already read, so the deferred task does
        // not have to look them up again.
        ThreadPoolExecutorFactory.submitPriorityTask(() -> {
            reportDetails(map, resultCopy, query, requestBody, api, httpCode, serverTraceId);
        }, ThreadPoolExecutorFactory.Priority.LOW);
    }

    /**
     * Adds raw headers, query, body and, subject to the API lists, the response body to the
     * summary copy, then logs it at level 4 and passes the response to the sniffer.
     */
    private static void reportDetails(Map map, HashMap result, String query,
                                      String requestBody, String api,
                                      int httpCode, String serverTraceId) {
        Object responseHeader = MtopUtils2.getParam(map, "responseHeader");
        String responseBody = (String) MtopUtils2.getParam(map, "responseBody");

        // Detailed fields are added unless the remote switch is off; it defaults to on.
        boolean networkTlogPrint = NetworkConfigListener.getBoolean("enable_network_tlog_print", true);
        if (networkTlogPrint) {
            result.put("requestHeader", MtopUtils2.getParam(map, "requestHeader"));
            result.put("responseHeader", responseHeader);
            result.put("query", query);
            result.put("requestBody", requestBody);

            // The response body is only logged for whitelisted APIs, or for APIs not blacklisted
            boolean enableApiWhitelist = NetworkConfigManager.getBoolean("enable_api_whitelist", false);
            // With the whitelist on, only listed APIs log their body; with it off, every API logs
            // its body unless it is on the blacklist.
            if (enableApiWhitelist) {
                if (NetworkConfigManager.getStringSet("local_log_api_whitelist").contains(api)) {
                    result.put("responseBody", responseBody);
                }
            } else {
                if (!NetworkConfigManager.getStringSet("local_log_api_blacklist").contains(api)) {
                    result.put("responseBody", responseBody);
                }
            }
        }

        // responseHeader must be non-null, because toString() is called on it without a check.
        NetHook.runHookFlagged(responseBody, responseHeader.toString(), true);

        String logText;
        // Turning the map into text is guarded so that a failure still leaves an entry holding the
        // exception text.
        try {
            logText = result.toString();
        } catch (Throwable e) {
            logText = e.toString();
        }
        try {
            LogFacade.logMessage("Network", "Mtop", 4, logText);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        String clientTraceId = (String) MtopUtils2.getParam(map, "clientTraceId");
        ConcurrentHashMap<String, String> traceRequestIds =
                RequestRebuildAction.getTraceRequestIds();
        if (traceRequestIds != null && traceRequestIds.containsKey(clientTraceId)) {
            // remove() consumes the entry, so each client trace id maps to its rebuilt request id
            // only once; without an entry an empty id is passed.
            String traceRequestId = traceRequestIds.remove(clientTraceId);
            MtopUtils2.sniffResponseAsync(api, httpCode, serverTraceId,
                    responseBody, traceRequestId);
        } else {
            MtopUtils2.sniffResponseAsync(api, httpCode, serverTraceId,
                    responseBody, "");
        }
    }

    /**
     * Keeps the text before the first '$', so "mtop.shop.list$v2" gives "mtop.shop.list"; a name
     * without '$' is returned whole and null gives "".
     */
    private static String extractApiName(String apiName) {
        if (apiName != null) {
            String[] parts = apiName.split("\\$");
            if (parts != null && parts.length > 0) {
                return parts[0];
            }
        }
        return "";
    }

    /**
     * Only Double values are converted, by truncation; any other type, null included, gives 0.
     */
    private static int toInt(Object object) {
        if (object instanceof Double) {
            return (int) ((double) ((Double) object));
        }
        return 0;
    }

    private static int toIntOrDefault(Object status, int defaultValue) {
        if (status instanceof Integer) {
            return (int) status;
        }
        return defaultValue;
    }

    /**
     * Both lookups are guarded, so a failure leaves that part empty; the error code gets a ':'
     * prefix only when it is not blank.
     */
    private static String buildErrorCode(Map<String, Object> params) {
        String tnetErrorCode = "";
        try {
            tnetErrorCode = String.valueOf(MtopUtils2.getParam(params, "tnetErrorCode"));
        } catch (Throwable ignore) {
        }
        String formatedTnetErrorCode = StringUtils2.isBlank(tnetErrorCode) ? "" : ":" + tnetErrorCode;
        String ret = "";
        try {
            ret = String.valueOf(MtopUtils2.getParam(params, "ret"));
        } catch (Throwable ignore) {
        }
        return ret + formatedTnetErrorCode;
    }
}
