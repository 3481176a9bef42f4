// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.device.jsapi.system): the kernel is not had here.
package com.alibaba.ariver.commonability.device.jsapi.system;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

public class SystemInfoBridgeExtension {

    public void getSystemInfo(ApiContext apiContext,   App app,   BridgeCallback callback,  boolean needCache,  String[] options) { }
}
