/*
 * Builds JSON trace records for mini-app events, errors and points, and sends each one three ways:
 * to RVLogger at error level under TR_REMOTE_LOG, to AdapterForTraceLog.event, and into a
 * process-wide text buffer that getLog reads and reBuildLog empties. The public eventLog, errorLog
 * and pointLog overloads only work out appId and pageId from the App, Page or strings they get,
 * using an empty string when one is absent, and then hand off to doTraceLog or doErrorTraceLog.
 * Exceptions at every step are caught and dropped, so logging never throws into the caller.
 */
package com.alibaba.triver.trace;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTraceLog;

import java.text.SimpleDateFormat;

public class RemoteLogUtils {

    public final static String TAG = "TR_REMOTE_LOG";
    /**
     * Shared buffer of every record sent through the trace helpers, one JSON string per line; it
     * grows until reBuildLog swaps in a fresh builder.
     */
    private static StringBuilder traceLog = new StringBuilder();

    public static void appendLog(String text){
        // Reads the field once into a local so the null check and the append use the same builder
        // even if reBuildLog replaces it in between.
        StringBuilder log = traceLog;
        if (log != null) {
            log.append(text).append("\n");
        }
    }

    /**
     * Empties the buffer by swapping in a new builder; text appended afterwards starts a fresh log
     * for getLog.
     */
    public static void reBuildLog(){
        if (traceLog != null) {
            traceLog = new StringBuilder();
        }
    }

    public static String getLog(){
        StringBuilder log = traceLog;
        if (log != null) {
            return log.toString();
        }
        return "";
    }

    /**
     * Error-style record: unlike doTraceLog, appId and pageId go into the ext object rather than
     * the top level, and errorCode and errorMessage are added; a caller-supplied ext is modified
     * in place.
     */
    private static void doErrorTraceLog(IRemoteLogProxy.LogLevel level, String moduleName, String traceType, String Action,
                                        String bizId, String appId, String pageId, String errorCode, String errorMsg, JSONObject ext) {
        try {
            JSONObject traceJson = new JSONObject();
            traceJson.put("moduleName", moduleName);
            try {
                long time = System.currentTimeMillis();
                // A new formatter is made on each call; any failure here only leaves out the time
                // field, while the rest of the record is still built.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
                traceJson.put("time", date);
            } catch (Throwable ex) {
            }
            // The record type is the key and the action its value, e.g. traceType "error" with
            // action "launch" gives "error":"launch".
            traceJson.put(traceType, Action);
            // ID joins business id and module, e.g. bizId "A1" and moduleName "Page" give
            // "A1_Page"; a null bizId becomes the text "null".
            traceJson.put("ID", bizId + "_" + moduleName);
            traceJson.put("PID", bizId);
            traceJson.put("errorCode", errorCode);
            traceJson.put("errorMessage", errorMsg);
            if (ext == null) {
                ext = new JSONObject();
            }
            ext.put("appId", appId);
            ext.put("pageId", pageId);
            traceJson.put("ext", ext);
            // Each listed level takes the same path: error-level logcat, the tlog event carrying
            // code and message, and the in-memory buffer.
            switch (level) {
                case Verbose:
                case Debug:
                case Info:
                case Warn:
                case Error:
                    RVLogger.e(TAG, traceJson.toJSONString());
                    AdapterForTraceLog.event(bizId, pageId, moduleName, System.currentTimeMillis(), Action, errorCode, errorMsg, traceJson.toJSONString());
                    appendLog(traceJson.toJSONString());
                    break;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Plain event record: appId and pageId sit at the top level, ext is attached as given or as an
     * empty object, and the tlog event gets an empty code and message.
     */
    private static void doTraceLog(IRemoteLogProxy.LogLevel level, String moduleName, String traceType, String Action,
                                   String bizId, String appId, String pageId, JSONObject ext) {
        try {
            JSONObject traceJson = new JSONObject();
            traceJson.put("moduleName", moduleName);
            try {
                long time = System.currentTimeMillis();
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
                traceJson.put("time", date);
            } catch (Throwable ex) {
            }
            traceJson.put(traceType, Action);
            traceJson.put("ID", bizId + "_" + moduleName);
            traceJson.put("PID", bizId);
            traceJson.put("appId", appId);
            traceJson.put("pageId", pageId);
            if (ext == null) {
                ext = new JSONObject();
            }
            traceJson.put("ext", ext);
            switch (level) {
                case Verbose:
                case Debug:
                case Info:
                case Warn:
                case Error:
                    RVLogger.e(TAG, traceJson.toJSONString());
                    AdapterForTraceLog.event(bizId, pageId, moduleName, System.currentTimeMillis(), Action, "", "", traceJson.toJSONString());
                    appendLog(traceJson.toJSONString());
                    break;
            }
        } catch (Throwable e) {
        }
    }

    public static void eventLog(String moduleName, String action, String bizId, JSONObject ext) {
        try {
            // With no App or Page, appId and pageId are sent as empty strings.
            doTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "event", action, bizId, "", "", ext);
        } catch (Throwable th) {
        }
    }

    public static void eventLog(String moduleName, String action, String bizId, App app,  Page page, JSONObject ext) {
        try {
            String appId = "";
            if (app != null) {
                appId = app.getAppId();
            }
            String pageId = "";
            if (page != null) {
                // pageId is the text form of page.getPageId().
                pageId = String.valueOf(page.getPageId());
            }
            doTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "event", action, bizId, appId, pageId, ext);
        } catch (Throwable th) {
        }
    }

    public static void eventLog(String moduleName, String action, String bizId, Page page, JSONObject ext) {
        try {
            String appId = "";
            // appId comes from the page's owning App; a page without one keeps appId empty while
            // pageId is still set.
            if (page != null && page.getApp() != null) {
                appId = page.getApp().getAppId();
            }
            String pageId = "";
            if (page != null) {
                pageId = String.valueOf(page.getPageId());
            }
            doTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "event", action, bizId, appId, pageId, ext);
        } catch (Throwable th) {
        }
    }

    public static void eventLog(String moduleName, String action, String bizId, App app, JSONObject ext) {
        try {
            String appId = "";
            if (app != null) {
                appId = app.getAppId();
            }
            doTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "event", action, bizId, appId, "", ext);
        } catch (Throwable th) {
        }
    }

    public static void eventLog(String moduleName, String action, String bizId, String appId, JSONObject ext) {
        try {
            doTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "event", action, bizId, appId, "", ext);
        } catch (Throwable th) {
        }
    }

    public static void eventLog(String moduleName, String action, String bizId, String appId, String pageId, JSONObject ext) {
        try {
            doTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "event", action, bizId, appId, pageId, ext);
        } catch (Throwable th) {
        }
    }

    /**
     * Error records always carry Error level and the "error" key; without App or Page, appId and
     * pageId are empty.
     */
    public static void errorLog(String moduleName, String action, String bizId, String errorCode, String errorMsg, JSONObject ext) {
        try {
            doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, moduleName, "error", action, bizId, "", "", errorCode, errorMsg, ext);
        } catch (Throwable th) {
        }
    }

    public static void errorLog(String moduleName, String action, String bizId, Page page, String errorCode, String errorMsg, JSONObject ext){
        try {
            String appId = "";
            if (page != null && page.getApp() != null) {
                appId = page.getApp().getAppId();
            }
            String pageId = "";
            if (page != null) {
                pageId = String.valueOf(page.getPageId());
            }
            doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, moduleName, "error", action, bizId, appId, pageId, errorCode, errorMsg, ext);
        } catch (Throwable th) {
        }
    }

    /**
     * Only appId is known here, so pageId is empty.
     */
    public static void errorLog(String moduleName, String action, String bizId, App app, String errorCode, String errorMsg, JSONObject ext){
        try {
            String appId = "";
            if (app != null) {
                appId = app.getAppId();
            }
            doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, moduleName, "error", action, bizId, appId, "", errorCode, errorMsg, ext);
        } catch (Throwable th) {
        }
    }

    public static void errorLog(String moduleName, String action, String bizId, String appId, String errorCode, String errorMsg, JSONObject ext){
        try {
            doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, moduleName, "error", action, bizId, appId, "", errorCode, errorMsg, ext);
        } catch (Throwable th) {
        }
    }

    /**
     * Points reuse the error record layout with Debug level, key "point", errorCode "0" and an
     * empty message, so they carry appId and pageId inside ext.
     */
    public static void pointLog(String moduleName, String action, String bizId, Page page, JSONObject ext) {
        try {
            String appId = "";
            if (page != null && page.getApp() != null) {
                appId = page.getApp().getAppId();
            }
            String pageId = "";
            if (page != null) {
                pageId = String.valueOf(page.getPageId());
            }
            doErrorTraceLog(IRemoteLogProxy.LogLevel.Debug, moduleName, "point", action, bizId, appId, pageId, "0", "", ext);
        } catch (Throwable th) {
        }
    }
}
