/*
 * Formats trace and error events as JSON records and writes each one both to the RVLogger error
 * channel and to AdapterForTraceLog.event. The public eventLog and errorLog methods choose the
 * event key and level and fill in the app and page ids, then hand off to one of two private
 * builders. Every stage catches Throwable, so logging never throws to the caller. Trace records
 * carry appId and pageId at the top level, while error records nest them inside ext.
 */
package com.alibaba.triver.trace.remoteLog;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTraceLog;

import java.text.SimpleDateFormat;

public class RemoteLogUtils {
    public static final String TAG = "TR_REMOTE_LOG";

    /**
     * Every level is routed the same way in both builders, so the level a caller picks does not
     * change where or how a record is written.
     */
    public enum LogLevel {
        Verbose,

        Info,

        Warn,

        Debug,

        Error
    }
    /**
     * @param traceType   类型（登录，loadApp等）
     * @param event       埋点类型：开始，结束等
     * @param start       发生时间
     * @param pid         关联Id
     * @param appId       应用Id
     * @param pageId      页面ID
     * @param errorCode   异常类型
     * @param errorDetail 异常内容
     * @param extData     附加数据
     */
    private static void doErrorTraceLog(LogLevel logLevel, String traceType, String event, String start, String pid, final String appId, String pageId, String errorCode, String errorDetail, JSONObject extData) {
        try {
            JSONObject log = new JSONObject();
            log.put("moduleName", traceType);

            try {
                long currentTimeMillis = System.currentTimeMillis();
                // A new formatter is built on each call, so concurrent callers share none; if
                // formatting fails, the record simply has no time key.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Long.valueOf(currentTimeMillis));
                log.put("time", time);
            } catch (Throwable throwable) {
                //ignore
            }
            // The event name becomes the key, so errorLog yields an "error" entry holding start
            // and eventLog yields an "event" entry holding start.
            log.put(event, start);

            // Combined id: for example, pid 42 and traceType loadApp give 42_loadApp.
            log.put("ID", pid + "_" + traceType);
            log.put("PID", pid);
            log.put("errorCode", errorCode);
            log.put("errorMessage", errorDetail);
            // When the caller passes extData, appId and pageId are written into that same object,
            // so the caller sees both keys added after the call.
            if (extData == null) {
                extData = new JSONObject();
            }
            extData.put("appId", appId);
            extData.put("pageId", pageId);

            log.put("ext", extData);
            switch (logLevel) {
                case Verbose:
                case Info:
                case Debug:
                case Warn:
                case Error:
                    // Both outputs get the full JSON text; AdapterForTraceLog also receives pid,
                    // pageId, traceType, the current time, start and the error fields as separate
                    // arguments.
                    RVLogger.e(TAG, log.toJSONString());
                    AdapterForTraceLog.event(pid, pageId, traceType, System.currentTimeMillis(), start, errorCode, errorDetail, log.toJSONString());
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    /**
     * @param traceType  类型（loadApp等）
     * @param event      埋点类型：开始，结束等
     * @param start      发生时间
     * @param pid        关联Id
     * @param appId      应用Id
     * @param pageId      页面ID
     * @param extData    附加数据
     */
    private static void doTraceLog(LogLevel logLevel, String traceType, String event, String start, String pid, final String appId, String pageId, JSONObject extData) {
        try {
            JSONObject log = new JSONObject();
            log.put("moduleName", traceType);
            try {
                long currentTimeMillis = System.currentTimeMillis();
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Long.valueOf(currentTimeMillis));
                log.put("time", time);
            } catch (Throwable throwable) {
                //ignore
            }
            log.put(event, start);
            log.put("ID", pid + "_" + traceType);
            log.put("PID", pid);
            // Unlike the error builder, the ids sit at the top level and ext is left as given, or
            // empty when it is null.
            log.put("appId", appId);
            log.put("pageId", pageId);

            if (extData == null) {
                extData = new JSONObject();
            }

            log.put("ext", extData);
            switch (logLevel) {
                case Verbose:
                case Info:
                case Debug:
                case Warn:
                case Error:
                    RVLogger.e(TAG, log.toJSONString());
                    // Non-error records pass empty strings for the error code and message
                    // arguments.
                    AdapterForTraceLog.event(pid, pageId, traceType, System.currentTimeMillis(), start, "", "", log.toJSONString());
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    /**
     * 埋点上报
     *
     * @param traceType 埋点类型：登录，loadApp等
     * @param start     开始时间
     * @param pid       关联Id
     * @param dataMap   附加数据
     */
    public static void eventLog(String traceType, String start, String pid, JSONObject dataMap) {
        try {
            // No app or page context is given here, so both ids are sent as empty strings.
            doTraceLog(LogLevel.Debug, traceType, "event", start, pid, "", "", dataMap);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 埋点上报
     *
     * @param traceType 埋点类型：登录，loadApp等
     * @param start     开始时间
     * @param pid       关联Id
     * @param appId     应用Id
     * @param dataMap   附加数据
     */
    public static void eventLog(String traceType, String start, String pid, String appId, JSONObject dataMap) {
        try {
            doTraceLog(LogLevel.Debug, traceType, "event", start, pid, appId, "", dataMap);
        } catch (Throwable throwable) {
        }
    }

    /**
     * @param traceType   类型（登录，loadApp等）
     * @param start       发生时间
     * @param pid         关联Id
     * @param appId       应用Id
     * @param errorCode   异常类型
     * @param errorDetail 异常内容
     * @param dataMap     附加数据
     */
    public static void errorLog(String traceType, String start, String pid, final String appId, String errorCode, String errorDetail, JSONObject dataMap) {
        try {
            // Errors carry no page id; the level is Error and the record key is error.
            doErrorTraceLog(LogLevel.Error, traceType, "error", start, pid, appId, "", errorCode, errorDetail, dataMap);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 埋点上报 dataMap 不包含appid pageId
     */
    public static void eventLog(String traceType, String start, String pid, Page page, JSONObject dataMap) {
        try {
            String appId = "";
            String pageId = "";
            // appId needs both the page and its app, while pageId needs only the page, so a page
            // without an app yields an empty appId but a real pageId.
            if (page != null && page.getApp() != null) {
                appId = page.getApp().getAppId();
            }
            if (page != null) {
                pageId = String.valueOf(page.getPageId());
            }
            doTraceLog(LogLevel.Debug, traceType, "event", start, pid, appId, pageId, dataMap);
        } catch (Throwable throwable) {
        }
    }

}
