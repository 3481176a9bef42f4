// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi): the kernel is not had here.
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

public class EmbedWebViewBridgeExtension implements BridgeExtension {

    public Object getEmbedWebViewEnv(Page p0) { return null; }

    public Object postWebViewMessage(Page p0, JSONObject p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
