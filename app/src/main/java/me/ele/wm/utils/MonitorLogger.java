/*
 * Reports shop-guide monitoring data to two sinks, APFAnswers timing events and LogFacade log
 * lines, both under the "waimai" business name. logApiResult turns an MTOP response into one
 * success-or-error event plus a log line, and sends a null response through logNetError instead.
 * logNetError and logLogicError share logErrorWithTag, which emits only an APFAnswers error event
 * with code "0". logLogicFailure and logLogicInfo write only to LogFacade. All methods are static
 * and keep no state.
 */
package me.ele.wm.utils;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MtopResponse;

public class MonitorLogger {
    static {
        ReportUtil.addClassCallTime(-2095176460);
    }

    public static final String BIZ_NAME = "waimai";

    public static final String SHOP_GUIDE_MODULE = "WMShopGuide";

    public static final String NET_MONITOR_TAG = "NetMonitor";//网络请求对应的tag

    public static final String LOGIC_MONITOR_TAG = "LogicMonitor";

    /**
     * type appears only in the null-response message, labelled "code"; otherwise the response
     * itself supplies the api, code and message.
     */
    public static void logApiResult(String shopId, int type, MtopResponse response) {
        try {
            if (response == null) {
                logNetError(String.format("response is null,shopId:%s,code:%s", shopId, type), null);
                return;
            }

            String api = response.getApi();
            Map<String, List<String>> headerFields = response.getHeaderFields();

            // If the header map lacks the key, String.valueOf(null) yields the text "null"; when
            // present, the List prints with brackets, e.g. "[abc]".
            String eagleEyeId = headerFields != null ? String.valueOf(headerFields.get("x-eagleeye-id")) : "";

            String resultCode = response.getRetCode();
            boolean success = response.isApiSuccess();
            // Successful calls carry an empty message, so only failures report the server's
            // retMsg.
            String msg = success ? "" : response.getRetMsg();

            HashMap<String, Object> argsMap = new HashMap<>();
            argsMap.put("restaurantId", shopId);
            argsMap.put("traceId", eagleEyeId);
            argsMap.put("msg", msg);

            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("api", api);
            tagsMap.put("point", "data");
            tagsMap.put("code", resultCode);

            // The value argument encodes the outcome as 1 for success and 0 for failure, paired
            // with the Info or Error level.
            APFAnswers.getInstance().trackTimingWithType(SHOP_GUIDE_MODULE, success ? 1L : 0L,
                    argsMap, tagsMap, BIZ_NAME, success ? LogLevel2.Info : LogLevel2.Error);

            int logType = success ? Log.INFO : Log.ERROR;

            String logMsg = String.format("api:%s,code:%s,msg:%s,traceId:%s,shopId:%s", api, resultCode, msg, eagleEyeId, shopId);
            LogFacade.logLong(BIZ_NAME, SHOP_GUIDE_MODULE, logType, logMsg);
        } catch (Exception e) {
            LogFacade.reportException(BIZ_NAME, SHOP_GUIDE_MODULE, "apiMonitorError", e);
        }
    }

    public static void logLogicError(String msg, Throwable tr) {
        logErrorWithTag(LOGIC_MONITOR_TAG, msg, tr);
    }

    public static void logNetError(String msg, Throwable tr) {
        logErrorWithTag(NET_MONITOR_TAG, msg, tr);
    }

    /**
     * logApiResult passes null for tr. Unlike logApiResult, this writes no LogFacade line and is
     * not wrapped in a try/catch.
     */
    public static void logErrorWithTag(String tag, String msg, Throwable tr) {
        String throwable = LogFacade.formatStackTrace(tr);

        HashMap<String, Object> argsMap = new HashMap<>();

        argsMap.put("errorMsg", throwable);
        argsMap.put("logicMsg", msg);

        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("logicTag", tag);
        tagsMap.put("point", "data");
        tagsMap.put("code", "0");

        APFAnswers.getInstance().trackTimingWithType(SHOP_GUIDE_MODULE, 0L,
                argsMap, tagsMap, BIZ_NAME, LogLevel2.Error);
    }

    public static void logLogicFailure(String msg, Throwable tr) {
        LogFacade.logError(BIZ_NAME, LOGIC_MONITOR_TAG, msg, tr);
    }

    public static void logLogicInfo(String tag, String msg) {
        LogFacade.logLong(BIZ_NAME, tag, Log.INFO, msg);
    }
}
