package com.alibaba.triver.trace;

import java.util.Map;

public interface IRemoteLogProxy {

    void eventLog(String logKey, LogLevel logLevel, String event, String parentId, String message, String actionPage, Map<String, Object> params);

    void eventLogWithError(String logKey, LogLevel logLevel, String event, String parentId, String message, String actionPage, int errorCode, String errorMessage, Map<String, Object> params);

    void pointLog(String logKey, LogLevel logLevel, String event, String parentId, String message, String actionPage, Map<String, Object> params);

    void pointLogWithError(String logKey, LogLevel logLevel, String event, String parentId, String message, String actionPage, int errorCode, String errorMessage, Map<String, Object> params);

    enum LogLevel {
        Verbose,
        Debug,
        Info,
        Warn,
        Error
    }
}
