// Stand-in for the mini-app kernel's bridge model (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** Hears the page's answer to an event sent to it. */
public interface SendToRenderCallback {

    void onCallBack(JSONObject data);
}
