// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi): the kernel is not had here.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class StartParamsBridgeExtension implements BridgeExtension {

    /**
     * Both are empty here, returning null, unlike the kernel's versions.
     */
    public Object setStartParam(String p0, Page p1) { return null; }

    public Object getStartupParams(Page p0, App p1, String[] p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
