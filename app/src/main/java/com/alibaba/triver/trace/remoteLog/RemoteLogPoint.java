package com.alibaba.triver.trace.remoteLog;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

public interface RemoteLogPoint extends Extension {

    default String getLog() { return null; }
    default void eventLog(String moduleName, String event, String traceId, JSONObject ext) { }
    default void eventLog(String moduleName, String event, String traceId, App app, Page page, JSONObject ext) { }
    default void eventLog(String moduleName, String event, String traceId, Page page, JSONObject ext) { }
    default void eventLog(String moduleName, String event, String traceId, App app, JSONObject ext) { }
    default void eventLog(String moduleName, String event, String traceId, String appId, JSONObject ext) { }
    default void eventLog(String moduleName, String event, String traceId, String appId, String pageId, JSONObject ext) { }
    default void errorLog(String moduleName, String error, String traceId, String errorCode, String errorMessage, JSONObject ext) { }
    default void errorLog(String moduleName, String error, String traceId, Page page, String errorCode, String errorMessage, JSONObject ext) { }
    default void errorLog(String moduleName, String error, String traceId, App app, String errorCode, String errorMessage, JSONObject ext) { }
    default void errorLog(String moduleName, String error, String traceId, String appId, String errorCode, String errorMessage, JSONObject ext) { }
    default void pointLog(String moduleName, String point, String traceId, Page page, JSONObject ext) { }
}
