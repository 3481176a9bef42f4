// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

public class SendToWorkerCallback {

    public void onCallBack(JSONObject responseData) { }
}
