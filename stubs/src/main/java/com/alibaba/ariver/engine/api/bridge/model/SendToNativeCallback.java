// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToNativeCallback {

    void onCallback(JSONObject result, boolean keepCallback);
}
