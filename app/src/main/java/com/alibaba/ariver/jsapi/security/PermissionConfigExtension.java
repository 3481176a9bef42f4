/*
 * A BridgeExtension whose getPermissionConfig takes an App and an ApiContext but no callback, so
 * its only result path is the return value, which is null. The lifecycle hooks are empty and
 * permit() returns null.
 */
package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class PermissionConfigExtension implements BridgeExtension {

    public Object getPermissionConfig(App p0, ApiContext p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
