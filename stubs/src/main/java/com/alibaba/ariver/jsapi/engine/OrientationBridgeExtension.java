// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.engine): the kernel is not had here.
package com.alibaba.ariver.jsapi.engine;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;

public class OrientationBridgeExtension implements BridgeExtension {

    public Object getScreenOrientation(Page p0) { return null; }

    public Object setScreenOrientation(String p0, Boolean p1, Page p2) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
