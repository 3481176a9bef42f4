/*
 * A BridgeExtension with a getSetting handler taking a string, a Boolean, an App, an ApiContext
 * and a BridgeCallback. It returns null and never calls back, the lifecycle hooks do nothing and
 * permit() returns null.
 */
package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class ProgramSettingExtension implements BridgeExtension {

    public Object getSetting(String p0, Boolean p1, App p2, ApiContext p3, BridgeCallback p4) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
