/*
 * Three monitor methods for performance, behavior and error reports. Each body is empty, so every
 * argument is dropped, and the bridge callback is never called.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import java.util.Map;

public class RVMonitorProxyImpl {

    public void performance(String type, Map<String, Object> runtimeInfo, Map<String, Object> params, Map<String, Long> relatveTs, Map<String, Object> absoluteTs) { }

    public void behavior(Page page, String type, Map<String, Object> runtimeInfo, Map<String, Object> eventInfo, BridgeCallback callback) { }

    public void error(Page page, String type, String code, String msg, Map<String, Object> runtimeInfo, Map<String, Object> params) { }
}
