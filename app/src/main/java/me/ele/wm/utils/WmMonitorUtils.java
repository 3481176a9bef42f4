/*
 * Sends shop-page network and logic outcomes to the APFAnswers tracker and to the local LogUtil2
 * log, both under the "waimai" module. The three API-report wrappers all reach reportShopApiResult
 * with the shopGuideTag point. The three report*Error methods go through logLogicError, which
 * writes a local error log and then tracks the event.
 */
package me.ele.wm.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import mtopsdk.mtop.domain.MtopResponse;

public class WmMonitorUtils {

    public static final String moduleName = "waimai";
    public static final String shopGuideTag = "WMShopGuide";
    public static final String logTag = "WMLog";
    public static final String netMonitorTag = "NetMonitor";
    public static final String logicMonitorTag = "LogicMonitor";
    public static final String catchThrowableTag = "CatchThrowable";
    public static final String shopDetailTag = "WMShopDetail";

    public static void reportShopApiResult(@Nullable String page, String apmPoint, String shopId, String api, int responseCode, @Nullable MtopResponse response) {
        // A null point throws before the try, so this exception reaches the caller; later
        // exceptions are caught and logged as apiMonitorError.
        if (apmPoint == null) {
            throw new IllegalArgumentException("tag must not be null");
        }
        try {
            // With no response, nothing is tracked under apmPoint. A NetMonitor error with shopId,
            // the code and the api (when present) is reported instead.
            if (response == null) {
                if (TextUtils.isEmpty(api)) {
                    WmMonitorUtils.reportNetError(String.format("response is null,shopId:%s,code:%s", shopId, responseCode), null);
                } else {
                    WmMonitorUtils.reportNetError(String.format("response is null,shopId:%s,api:%s,code:%s", shopId, api, responseCode), null);
                }
                return;
            }
            if (TextUtils.isEmpty(api)) {
                api = response.getApi();
            }
            Map<String, List<String>> headers = response.getHeaderFields();
            String traceId = "";
            if (headers != null) {
                // String.valueOf turns the header list into its bracketed form, e.g. "[abc]", or
                // into "null" when the header is absent. traceId stays empty only when there are
                // no headers.
                traceId = String.valueOf(headers.get("x-eagleeye-id"));
            }
            String code = response.getRetCode();
            String msg = "";
            boolean success = response.isApiSuccess();
            if (!success) {
                msg = response.getRetMsg();
            }

            HashMap<String, Object> builder = new HashMap<>();
            builder.put("restaurantId", shopId);
            builder.put("traceId", traceId);
            builder.put("msg", msg);

            HashMap<String, String> categoryBuilder = new HashMap<>();
            categoryBuilder.put("api", api);
            categoryBuilder.put("point", "data");
            if (!TextUtils.isEmpty(page)) {
                categoryBuilder.put("module", page);
            }
            categoryBuilder.put("code", code);
            categoryBuilder.put("responseCode", String.valueOf(responseCode));

            // The timing value holds the outcome: 1 for success, 0 for failure. The matching Info
            // or Error level is used in both sinks.
            long pointResult = success ? 1 : 0;
            LogLevel2 level = success ? LogLevel2.Info : LogLevel2.Error;
            int logLevel = success ? Log.INFO: Log.ERROR;

            APFAnswers.getInstance().trackTimingWithBuilder(apmPoint, pointResult, builder, categoryBuilder, moduleName, level);
            LogUtil2.log(moduleName,apmPoint,logLevel, String.format("api:%s,code:%s,msg:%s,traceId:%s,shopId:%s",api,code,msg, traceId, shopId));
        } catch (Exception e) {
            LogUtil2.logError(moduleName,apmPoint,"apiMonitorError",e);
        }
    }

    public static void reportApiResult(String page, String apmPoint, @Nullable MtopResponse response) {
        // Passes -1 as responseCode, which is tracked as the string "-1".
        reportShopApiCode(page, apmPoint, null, -1, response);
    }

    public static void reportApiResultCode(String api, int responseCode,  @Nullable MtopResponse response) {
        reportShopApiCode(null, api, null, responseCode, response);
    }

    public static void reportShopApiCode(String page, String shopId, String api, int responseCode,  @Nullable MtopResponse response) {
        // Every shop API report is tracked under shopGuideTag, whatever page or api is passed.
        reportShopApiResult(page, shopGuideTag, shopId, api, responseCode, response);
    }

    /**
     * 逻辑性埋点：以LogicMonitor标签上报
     */
    public static void reportLogicError(String errorMsg,Throwable e) {
        logLogicError(logicMonitorTag,errorMsg,e);
    }

    /**
     * 逻辑性埋点：以CatchThrowable标签上报
     */
    public static void reportCatchThrowable(String errorMsg,Throwable e) {
        logLogicError(catchThrowableTag,errorMsg,e);
    }

    /**
     * 逻辑性埋点：以NetMonitor标签上报
     */
    public static void reportNetError(String errorMsg,Throwable e) {
        logLogicError(netMonitorTag,errorMsg,e);
    }

    public static void logLogicError(String logicTag,String logicMsg,Throwable e){
        // Every logic error is tracked under logTag with value 0 and code "0", so all of them
        // share one point and are split by the logicTag category.
        String errorMsg = LogUtil2.stackToString(e);
        HashMap<String, Object> builder = new HashMap<>();
        builder.put("errorMsg", errorMsg);
        builder.put("logicMsg", logicMsg);

        HashMap<String, String> categoryBuilder = new HashMap<>();
        categoryBuilder.put("logicTag", logicTag);
        categoryBuilder.put("point", "data");
        categoryBuilder.put("code", "0");

        // Writes the local error log before tracking, under logicMonitorTag whatever logicTag is.
        logLogicMonitorError(logicMsg,e);
        APFAnswers.getInstance().trackTimingWithBuilder(logTag, 0L, builder, categoryBuilder, moduleName, LogLevel2.Error);
    }

    public static void logLogicMonitorError(String logicMsg,Throwable e){
        LogUtil2.logError2(moduleName,logicMonitorTag,logicMsg,e);
    }

    public static void logCatchError(String logicTag,String logicMsg,Throwable e){
        // Unlike logLogicError, this writes only the local log, under the caller's tag, and tracks
        // nothing.
        LogUtil2.logError2(moduleName,logicTag,logicMsg,e);
    }

    public static void logInfo(String logicTag,String logicMsg){
        LogUtil2.log(moduleName,logicTag, Log.INFO,logicMsg);
    }
}
