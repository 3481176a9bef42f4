// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.network): the kernel is not had here.
package com.alibaba.ariver.jsapi.network;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class NetworkBridgeExtension implements BridgeExtension {

    public Object getNetworkType(ApiContext p0) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
