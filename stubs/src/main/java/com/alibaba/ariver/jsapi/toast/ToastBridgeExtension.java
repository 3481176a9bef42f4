// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.toast): the kernel is not had here.
package com.alibaba.ariver.jsapi.toast;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

/**
 * Both handlers only return null and show nothing, unlike the kernel's extension.
 */
public class ToastBridgeExtension implements BridgeExtension {

    public Object toast(String p0, Integer p1, String p2, Integer p3, Integer p4, Page p5, BridgeCallback p6) { return null; }

    public Object hideToast(Page p0) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
