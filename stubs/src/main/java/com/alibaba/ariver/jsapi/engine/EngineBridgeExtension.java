// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.engine): the kernel is not had here.
package com.alibaba.ariver.jsapi.engine;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

/**
 * Each handler only returns null here, unlike the kernel's extension.
 */
public class EngineBridgeExtension implements BridgeExtension {

    public Object measureText(Float p0, String p1, String p2) { return null; }

    public Object checkJSAPI(Page p0, String p1) { return null; }

    public Object h5PageReload(ApiContext p0) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
