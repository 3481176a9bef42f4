// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.logging): the kernel is not had here.
package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Each perf event handler only returns null and records nothing, unlike the kernel's extension.
 */
public class AppPerformanceBridgeExtension implements BridgeExtension {

    public Object onAppPerfEvent(Page p0, String p1, Integer p2, Long p3, Map p4) { return null; }

    public Object onCubeAppPerfEvent(Page p0, String p1, Integer p2, Long p3, Map p4) { return null; }

    public Object onBizPerfEvent(Page p0, JSONObject p1, ApiContext p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
