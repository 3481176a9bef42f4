// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.app): the kernel is not had here.
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class AppBridgeExtension implements BridgeExtension {

    public Object getSceneStackInfo(App p0, Page p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
