// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi): the kernel is not had here.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class LoadingBridgeExtension implements BridgeExtension {

    /**
     * Both are empty here, returning null, unlike the kernel's versions.
     */
    public Object showLoading(App p0, Page p1, String p2, Integer p3, Boolean p4, Boolean p5) { return null; }

    public Object hideLoading(App p0, Page p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
