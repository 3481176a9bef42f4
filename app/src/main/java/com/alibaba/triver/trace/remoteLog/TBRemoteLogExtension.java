/*
 * Builds JSON trace records for mini-app events, errors and points. Each record goes to three
 * places: the RVLogger error channel, AdapterForTraceLog.event, and a static in-memory
 * StringBuilder whose text getLog returns. Each public overload works out appId and pageId from
 * the App, Page or string it receives, using empty strings for null objects. It then hands the
 * record to doTraceLog for events, or to doErrorTraceLog for errors and points. onInitialized and
 * onFinalized reset or drop the shared buffer, and every method first asks AndroidInstantRuntime
 * whether $ipChange takes its key before running its own body.
 */
package com.alibaba.triver.trace.remoteLog;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTraceLog;

import java.text.SimpleDateFormat;

public class TBRemoteLogExtension implements RemoteLogPoint {
    /**
     * Every method checks this with its own string key. When AndroidInstantRuntime.support accepts
     * it, the arguments, with this first, go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "TR_REMOTE_LOG";
    /**
     * Static, so every instance shares it. appendLog adds one line per record. While it is null,
     * appendLog drops records and getLog returns an empty string.
     */
    private static StringBuilder traceLog = new StringBuilder();

    @Override
    public synchronized void onInitialized() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "255788")) {
            // Swaps an existing buffer for a fresh empty one, which discards every line gathered
            // so far.
            if (traceLog != null) {
                traceLog = new StringBuilder();
            }
        } else {
            ipChange.ipc$dispatch("255788", new Object[]{this});
        }
    }

    @Override
    public synchronized void onFinalized() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "255783")) {
            // Dropping the reference discards all buffered lines. Later appendLog calls do nothing
            // and getLog returns an empty string.
            traceLog = null;
        } else {
            ipChange.ipc$dispatch("255783", new Object[]{this});
        }
    }

    private void appendLog(String line) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255675")) {
            ipChange.ipc$dispatch("255675", new Object[]{this, line});
        } else {
            // Read once: the buffer may be cleared concurrently by onFinalized()
            StringBuilder log = traceLog;
            if (log != null) {
                // Each record ends with a newline, and the serialised JSON holds no raw newlines,
                // so the getLog text has one record per line.
                log.append(line).append("\n");
            }
        }
    }

    @Override
    public String getLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255775")) {
            return (String) ipChange.ipc$dispatch("255775", new Object[]{this});
        }
        // Reads the field once, as appendLog does. getLog is not synchronized, so it can run while
        // onInitialized or onFinalized is changing the field.
        StringBuilder log = traceLog;
        if (log != null) {
            return log.toString();
        } else {
            return "";
        }
    }

    @Override
    public void eventLog(String moduleName, String event, String traceId, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255746")) {
            ipChange.ipc$dispatch("255746", new Object[]{this, moduleName, event, traceId, ext});
            return;
        }
        // All eventLog overloads record at Debug level under the key "event". They swallow any
        // Throwable, so a logging failure never reaches the caller.
        try {
            doTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "event", event, traceId, "", "", ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void eventLog(String moduleName, String event, String traceId, App app, Page page, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255750")) {
            ipChange.ipc$dispatch("255750", new Object[]{this, moduleName, event, traceId, app, page, ext});
            return;
        }
        try {
            // A null App or Page becomes an empty string instead of being left out, so the record
            // always has appId and pageId keys.
            String appId = app == null ? "" : app.getAppId();
            String pageId = page == null ? "" : String.valueOf(page.getPageId());
            doTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "event", event, traceId, appId, pageId, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void eventLog(String moduleName, String event, String traceId, Page page, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255753")) {
            ipChange.ipc$dispatch("255753", new Object[]{this, moduleName, event, traceId, page, ext});
            return;
        }
        try {
            // The app id comes from the page's own App. A page with no App still supplies its
            // pageId.
            String appId = (page == null || page.getApp() == null) ? "" : page.getApp().getAppId();
            String pageId = page == null ? "" : String.valueOf(page.getPageId());
            doTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "event", event, traceId, appId, pageId, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void eventLog(String moduleName, String event, String traceId, App app, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255758")) {
            ipChange.ipc$dispatch("255758", new Object[]{this, moduleName, event, traceId, app, ext});
            return;
        }
        try {
            // No page is known here, so pageId is recorded as empty.
            doTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "event", event, traceId, app == null ? "" : app.getAppId(), "", ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void eventLog(String moduleName, String event, String traceId, String appId, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255765")) {
            ipChange.ipc$dispatch("255765", new Object[]{this, moduleName, event, traceId, appId, ext});
            return;
        }
        try {
            doTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "event", event, traceId, appId, "", ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void eventLog(String moduleName, String event, String traceId, String appId, String pageId, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255770")) {
            ipChange.ipc$dispatch("255770", new Object[]{this, moduleName, event, traceId, appId, pageId, ext});
            return;
        }
        try {
            doTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "event", event, traceId, appId, pageId, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void errorLog(String moduleName, String error, String traceId, String errorCode, String errorMessage, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255711")) {
            ipChange.ipc$dispatch("255711", new Object[]{this, moduleName, error, traceId, errorCode, errorMessage, ext});
            return;
        }
        try {
            // Errors go through doErrorTraceLog at Error level, which stores appId and pageId
            // inside ext rather than at the top level. This overload has neither, so both are
            // empty.
            RemoteLogUtils.LogLevel logLevel = RemoteLogUtils.LogLevel.Error;
            String empty = "";
            doErrorTraceLog(logLevel, moduleName, "error", error, traceId, empty, empty, errorCode, errorMessage, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void errorLog(String moduleName, String error, String traceId, Page page, String errorCode, String errorMessage, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255718")) {
            ipChange.ipc$dispatch("255718", new Object[]{this, moduleName, error, traceId, page, errorCode, errorMessage, ext});
            return;
        }
        try {
            String appId = (page == null || page.getApp() == null) ? "" : page.getApp().getAppId();
            String pageId = page == null ? "" : String.valueOf(page.getPageId());
            doErrorTraceLog(RemoteLogUtils.LogLevel.Error, moduleName, "error", error, traceId, appId, pageId, errorCode, errorMessage, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void errorLog(String moduleName, String error, String traceId, App app, String errorCode, String errorMessage, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255726")) {
            ipChange.ipc$dispatch("255726", new Object[]{this, moduleName, error, traceId, app, errorCode, errorMessage, ext});
            return;
        }
        try {
            doErrorTraceLog(RemoteLogUtils.LogLevel.Error, moduleName, "error", error, traceId, app == null ? "" : app.getAppId(), "", errorCode, errorMessage, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void errorLog(String moduleName, String error, String traceId, String appId, String errorCode, String errorMessage, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255734")) {
            ipChange.ipc$dispatch("255734", new Object[]{this, moduleName, error, traceId, appId, errorCode, errorMessage, ext});
            return;
        }
        try {
            doErrorTraceLog(RemoteLogUtils.LogLevel.Error, moduleName, "error", error, traceId, appId, "", errorCode, errorMessage, ext);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void pointLog(String moduleName, String point, String traceId, Page page, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255793")) {
            ipChange.ipc$dispatch("255793", new Object[]{this, moduleName, point, traceId, page, ext});
        } else {
            // Points reuse the error record shape with the fixed code "0" and an empty message,
            // but at Debug level. So point records carry errorCode and errorMessage fields that
            // event records lack.
            String errorCode = "0";
            try {
                doErrorTraceLog(RemoteLogUtils.LogLevel.Debug, moduleName, "point", point, traceId, (page == null || page.getApp() == null) ? "" : page.getApp().getAppId(), page == null ? "" : String.valueOf(page.getPageId()), errorCode, "", ext);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Record keys are moduleName, time, the type key ("error" or "point") holding content, ID,
     * PID, errorCode, errorMessage and ext.
     */
    private void doErrorTraceLog(RemoteLogUtils.LogLevel logLevel, String moduleName, String type, String content, String traceId, String appId, String pageId, String errorCode, String errorMessage, JSONObject ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255680")) {
            ipChange.ipc$dispatch("255680", new Object[]{this, logLevel, moduleName, type, content, traceId, appId, pageId, errorCode, errorMessage, ext});
            return;
        }
        try {
            JSONObject log = new JSONObject();
            log.put("moduleName", moduleName);
            try {
                // Formatted in the default locale and time zone. If formatting throws, the record
                // is still built, just without a time key.
                log.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
            } catch (Throwable unused) {
            }
            log.put(type, content);
            // Example: traceId "t1" and moduleName "Launch" give ID "t1_Launch" and PID "t1". A
            // null traceId becomes the text "null" through string concatenation.
            log.put("ID", traceId + "_" + moduleName);
            log.put("PID", traceId);
            log.put("errorCode", errorCode);
            log.put("errorMessage", errorMessage);
            // The caller's ext object is changed in place. appId and pageId are written into it,
            // overwriting any keys of those names it already had.
            if (ext == null) {
                ext = new JSONObject();
            }
            ext.put("appId", appId);
            ext.put("pageId", pageId);
            log.put("ext", ext);
            // The five listed levels share one path. Any other level builds the record but drops
            // it. The JSON is serialised three times, once for each destination.
            switch (logLevel) {
                case Verbose:
                case Info:
                case Debug:
                case Warn:
                case Error:
                    // Goes through RVLogger.e whatever the level, so Debug records also appear on
                    // the error channel.
                    RVLogger.e(TAG, log.toJSONString());
                    AdapterForTraceLog.event(traceId, pageId, moduleName, System.currentTimeMillis(), content, errorCode, errorMessage, log.toJSONString());
                    appendLog(log.toJSONString());
                    break;
                default:
                    break;
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Builds the same shape as doErrorTraceLog, with three differences. appId and pageId sit at
     * the top level, and no error fields are added. The caller's ext is used as it is, without
     * being changed, and a null ext becomes an empty object.
     */
    private void doTraceLog(RemoteLogUtils.LogLevel logLevel, String moduleName, String type, String content, String traceId, String appId, String pageId, JSONObject ext) {
        JSONObject extObject;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255696")) {
            ipChange.ipc$dispatch("255696", new Object[]{this, logLevel, moduleName, type, content, traceId, appId, pageId, ext});
            return;
        }
        try {
            JSONObject log = new JSONObject();
            log.put("moduleName", moduleName);
            try {
                log.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
            } catch (Throwable unused) {
            }
            log.put(type, content);
            log.put("ID", traceId + "_" + moduleName);
            log.put("PID", traceId);
            log.put("appId", appId);
            log.put("pageId", pageId);
            if (ext == null) {
                extObject = new JSONObject();
            } else {
                extObject = ext;
            }
            log.put("ext", extObject);
            switch (logLevel) {
                case Verbose:
                case Info:
                case Debug:
                case Warn:
                case Error:
                    RVLogger.e(TAG, log.toJSONString());
                    // Event records pass empty strings in the adapter's error code and error
                    // message positions.
                    AdapterForTraceLog.event(traceId, pageId, moduleName, System.currentTimeMillis(), content, "", "", log.toJSONString());
                    appendLog(log.toJSONString());
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Unlike doErrorTraceLog, failures here print a stack trace instead of passing
            // silently. The public callers still catch anything that escapes.
            e.printStackTrace();
        }
    }
}
