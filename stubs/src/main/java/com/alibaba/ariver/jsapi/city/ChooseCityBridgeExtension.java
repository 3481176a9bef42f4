// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.city): the kernel is not had here.
package com.alibaba.ariver.jsapi.city;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Both handlers only return null and never answer the callback, unlike the kernel's extension,
 * which serves the request.
 */
public class ChooseCityBridgeExtension implements BridgeExtension {

    public Object getCities(ApiContext p0, App p1, Page p2, Boolean p3, Boolean p4, JSONArray p5, JSONArray p6, JSONObject p7, BridgeCallback p8) { return null; }

    public Object getCustomCities(ApiContext p0, App p1, Page p2, Boolean p3, Boolean p4, JSONArray p5, JSONArray p6, JSONObject p7, BridgeCallback p8) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
