// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi): the kernel is not had here.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

public class NotificationBridgeExtension implements BridgeExtension {

    /**
     * All three are empty here and keep no listeners, unlike the kernel's.
     */
    public Object addNotifyListener(String p0, Boolean p1, ApiContext p2, BridgeCallback p3) { return null; }

    public Object removeNotifyListener(String p0) { return null; }

    public Object postNotification(String p0, JSONObject p1, Page p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
