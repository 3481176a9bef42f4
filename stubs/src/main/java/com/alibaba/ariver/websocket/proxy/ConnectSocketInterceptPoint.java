// Stand-in for the mini-app kernel's API (com.alibaba.ariver.websocket.proxy): the kernel is not had here.
package com.alibaba.ariver.websocket.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ConnectSocketInterceptPoint extends Extension {

    default boolean interceptConnectSocket(Page page, JSONObject params, BridgeCallback bridgeCallback) { return false; }
    default void onFinalized() { }
    default void onInitialized() { }
}
