/*
 * Reports API outcomes and caught errors to two sinks: an APFAnswers timing record for monitoring
 * and a LogFacade log line, both under the "waimai" module. The shorter reportApiResult overloads
 * fill in defaults and pass everything to the six-argument one. That method logs a null response
 * as a network error, or otherwise builds extras and tags from the MtopResponse.
 * logCatchThrowable, reportLogicError and logNetError differ only in the category they pass to
 * logErrorWithMonitor, which writes a log entry and a monitor record under one shared tag.
 */
package me.ele.wm.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * api埋点，日志监控
 */
public class ApiMonitorLogger {
    /**
     * Module name sent with every record; the reportApiResult parameter named module shadows it,
     * so the class-qualified form is used wherever this constant is meant.
     */
    public static final String module = "waimai";
    public static final String shopGuideTag = "WMShopGuide";
    public static final String logTag = "WMLog";
    public static final String netMonitorTag = "NetMonitor";
    public static final String logicMonitorTag = "LogicMonitor";
    public static final String catchThrowableTag = "CatchThrowable";
    public static final String shopDetailTag = "WMShopDetail";


    /**
     * Passes no module and no api name, so the api name is taken from the response and the record
     * goes under shopGuideTag.
     */
    public static void reportApiResult(String shopId, int responseCode, @Nullable MtopResponse response) {
        reportApiResult(null, shopId, null, responseCode, response);
    }

    public static void reportApiResult(String module, String shopId, String api, int responseCode, @Nullable MtopResponse response) {
        reportApiResult(module, shopGuideTag, shopId, api, responseCode, response);
    }

    /**
     * @param apiName      如果传的是""或null，从response中取
     */
    public static void reportApiResult(@Nullable String module, String tag, String shopId, String apiName, int responseCode, @Nullable MtopResponse response) {
        // Checked before the try block so a null tag reaches the caller as an exception instead of
        // going to reportException, which needs the tag.
        if (tag == null)
            throw new IllegalArgumentException("tag must not be null");
        try {
            // A null response produces no timing record, only a NetMonitor error, and the api name
            // is left out of the message when it is empty.
            if (response == null) {
                if (TextUtils.isEmpty(apiName)) {
                    logNetError(String.format("response is null,shopId:%s,code:%s", shopId, responseCode), null);
                } else {
                    logNetError(String.format("response is null,shopId:%s,api:%s,code:%s", shopId, apiName, responseCode), null);
                }
                return;
            }

            if (TextUtils.isEmpty(apiName))
                apiName = response.getApi();


            boolean isSuccess;

            String traceId = "";
            String errMsg = "";
            Map<String, List<String>> headers = response.getHeaderFields();
            // traceId stays empty when there are no headers; otherwise it holds the string form of
            // that header's value list.
            if (headers != null) {
                traceId = String.valueOf(headers.get("x-eagleeye-id"));
            }


            String code = response.getRetCode();

            isSuccess = response.isApiSuccess();
            // errMsg is filled only on failure, so successful calls log an empty msg.
            if (!isSuccess) {
                errMsg = response.getRetMsg();
            }


            Map<String, Object> extras = new HashMap<>();
            extras.put("restaurantId", shopId);
            extras.put("traceId", traceId);
            extras.put("msg", errMsg);
            Map<String, String> tags = new HashMap<>();
            tags.put("api", apiName);
            tags.put("point", "data");
            // An empty module leaves the tag out rather than sending an empty value.
            if (!TextUtils.isEmpty(module))
                tags.put("module", module);
            tags.put("code", code);
            tags.put("responseCode", String.valueOf(responseCode));
            // Success is recorded as value 1 at Info level and failure as 0 at Error level, so a
            // failed call gives value 0, with code taken from getRetCode.
            long value = isSuccess ? 1 : 0;

            APFAnswers.getInstance().recordTimingWithModifier(tag, value, extras, tags, ApiMonitorLogger.module, isSuccess ? LogLevel2.Info : LogLevel2.Error);
            LogFacade.logMessage(ApiMonitorLogger.module, tag, isSuccess ? Log.INFO : Log.ERROR, String.format("api:%s,code:%s,msg:%s,traceId:%s,shopId:%s", apiName, code, errMsg, traceId, shopId));

        } catch (Exception e) {
            // Any exception while building or sending the report is itself reported here instead
            // of propagating to the caller.
            LogFacade.reportException(ApiMonitorLogger.module, tag, "apiMonitorError", e);
        }
    }

    public static void reportApiResult(String module, String shopId, @Nullable MtopResponse response) {
        // -1 marks that no HTTP response code was supplied.
        reportApiResult(module, shopId, null, -1, response);
    }

    public static void logCatchThrowable(String msg, Throwable throwable) {
        logErrorWithMonitor(catchThrowableTag, msg, throwable);
    }

    public static void reportLogicError(String msg, Throwable throwable) {
        logErrorWithMonitor(logicMonitorTag, msg, throwable);
    }

    public static void logNetError(String msg, Throwable throwable) {

        logErrorWithMonitor(netMonitorTag, msg, throwable);
    }


    /**
     * 记录异常日志并上报监控
     */
    public static void logErrorWithMonitor(String catchType, String msg, Throwable throwable) {
        // Every category is recorded under logTag with code "0" at Error level; the category shows
        // only in the logicTag tag, and the stack trace goes into errorMsg.
        String stackTrace = LogFacade.stackTraceOf(throwable);
        Map<String, Object> extras = new HashMap<>();
        extras.put("errorMsg", stackTrace);
        extras.put("logicMsg", msg);

        Map<String, String> tags = new HashMap<>();
        tags.put("logicTag", catchType);
        tags.put("point", "data");
        tags.put("code", "0");

        // The log line always uses the LogicMonitor tag, whatever catchType is.
        logLogicException(msg, throwable);
        //这里统一用一个tag，用logicTag区分
        APFAnswers.getInstance().recordTimingWithModifier(ApiMonitorLogger.logTag, 0L, extras, tags, ApiMonitorLogger.module, LogLevel2.Error);
    }


    public static void logLogicException(String msg, Throwable throwable) {
        LogFacade.logError(ApiMonitorLogger.module, "LogicMonitor", msg, throwable);
    }


    public static void logTaggedError(String tag, String message, Throwable throwable) {
        LogFacade.logError(ApiMonitorLogger.module, tag, message, throwable);
    }

    public static void logInfo(String tag, String message) {
        LogFacade.logMessage(ApiMonitorLogger.module, tag, Log.INFO, message);
    }
}
