// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.app): the kernel is not had here.
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

public class TabBarBridgeExtension implements BridgeExtension {

    /**
     * All four are empty here, returning null, unlike the kernel's versions.
     */
    public Object setTabBar(String p0, String p1, Integer p2, JSONObject p3, App p4) { return null; }

    public Object addTabBarItem(String p0, String p1, String p2, String p3, Integer p4, Page p5) { return null; }

    public Object removeTabBarItem(Integer p0, Page p1) { return null; }

    public Object switchTab(String p0, Boolean p1, Page p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
