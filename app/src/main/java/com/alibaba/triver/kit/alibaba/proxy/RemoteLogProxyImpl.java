/*
 * Forwards the tracing layer's remote log calls to WMLog. Each of the four methods builds a record
 * for the log key at the mapped level and links it to parentId. It then copies every entry of
 * params as an extra, adds the message under the "message" key when it is non-null, and writes the
 * record. The two event methods build event records and the two point methods build point records.
 * The error variants also set the error code and error message before the message is added.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.triver.trace.IRemoteLogProxy;
import com.taobao.weaver.log.IWMLog;
import com.taobao.weaver.log.WMLog;

import java.util.Map;

/**
 * 远程日志上报
 */
public class RemoteLogProxyImpl implements IRemoteLogProxy {
    @Override
    public void eventLog(String logKey, LogLevel logLevel, String event, String parentId, String message,
                         String actionPage, Map<String, Object> params) {
        // buildEvent makes an event record; the point methods below use buildPoint with the same
        // arguments.
        WMLog logImpl = WMLog.getInstance(logKey, getLogLevel(logLevel)).buildEvent(event, actionPage).parentID(parentId);
        if (params != null) {
            // Null params adds nothing. Otherwise each entry becomes an extra, in the map's
            // iteration order, before the message argument is added.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                logImpl.extra(entry.getKey(), entry.getValue());
            }
        }
        if (message != null) {
            logImpl.extra("message", message);
        }
        logImpl.writeLog();
    }

    @Override
    public void eventLogWithError(String logKey, LogLevel logLevel, String event, String parentId, String message,
                                  String actionPage, int errorCode, String errorMessage, Map<String, Object> params) {
        WMLog logImpl = WMLog.getInstance(logKey, getLogLevel(logLevel)).buildEvent(event, actionPage).parentID(parentId);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                logImpl.extra(entry.getKey(), entry.getValue());
            }
        }
        // Error code and message are passed through as given, with no check on their values.
        logImpl.errorCode(errorCode);
        logImpl.errorMessage(errorMessage);
        if (message != null) {
            logImpl.extra("message", message);
        }
        logImpl.writeLog();
    }

    @Override
    public void pointLog(String logKey, LogLevel logLevel, String event, String parentId, String message,
                         String actionPage, Map<String, Object> params) {
        // Same flow as eventLog but builds a point record instead of an event.
        WMLog logImpl = WMLog.getInstance(logKey, getLogLevel(logLevel)).buildPoint(event, actionPage).parentID(parentId);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                logImpl.extra(entry.getKey(), entry.getValue());
            }
        }
        if (message != null) {
            logImpl.extra("message", message);
        }
        logImpl.writeLog();
    }

    @Override
    public void pointLogWithError(String logKey, LogLevel logLevel, String event, String parentId, String message,
                                  String actionPage, int errorCode, String errorMessage, Map<String, Object> params) {
        WMLog logImpl = WMLog.getInstance(logKey, getLogLevel(logLevel)).buildPoint(event, actionPage).parentID(parentId);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                logImpl.extra(entry.getKey(), entry.getValue());
            }
        }
        // Set after the params extras and before the "message" extra, in the same order as
        // eventLogWithError.
        logImpl.errorCode(errorCode);
        logImpl.errorMessage(errorMessage);
        if (message != null) {
            logImpl.extra("message", message);
        }
        logImpl.writeLog();
    }

    /**
     * Maps the tracing log level to WMLog's level. Info, Warn, Error and Verbose map one to one,
     * while null and any other constant fall back to Debug.
     */
    private IWMLog.WMLogLevel getLogLevel(IRemoteLogProxy.LogLevel logLevel) {
        if (logLevel == null) {
            return IWMLog.WMLogLevel.WMLogLevelDebug;
        }
        switch (logLevel) {
            case Info:
                return IWMLog.WMLogLevel.WMLogLevelInfo;
            case Warn:
                return IWMLog.WMLogLevel.WMLogLevelWarn;
            case Error:
                return IWMLog.WMLogLevel.WMLogLevelError;
            case Verbose:
                return IWMLog.WMLogLevel.WMLogLevelVerbose;
            default:
                return IWMLog.WMLogLevel.WMLogLevelDebug;
        }
    }
}
