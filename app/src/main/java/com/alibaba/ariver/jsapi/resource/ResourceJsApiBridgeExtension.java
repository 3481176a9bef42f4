/*
 * A BridgeExtension with three handlers, addPkgRes, checkApp and installApp, taking an App or
 * strings and, for installApp, a BridgeCallback. Each returns null; onInitialized and onFinalized
 * do nothing and permit() returns null.
 */
package com.alibaba.ariver.jsapi.resource;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

public class ResourceJsApiBridgeExtension implements BridgeExtension {

    public Object addPkgRes(App p0, String p1) { return null; }

    public Object checkApp(String p0, String p1) { return null; }

    public Object installApp(String p0, BridgeCallback p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
