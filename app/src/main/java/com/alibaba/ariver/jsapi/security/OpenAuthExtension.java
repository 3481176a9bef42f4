/*
 * A BridgeExtension with six authorization handlers, most sharing one parameter shape: a string, a
 * fastjson JSONArray and JSONObject, further strings and a Boolean, an App and a Page, a
 * BridgeCallback and an ApiContext. Every handler returns null and none calls its callback;
 * onInitialized and onFinalized are empty and permit() returns null.
 */
package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OpenAuthExtension implements BridgeExtension {

    public Object getAuthorize(String p0, JSONArray p1, JSONObject p2, String p3, String p4, Boolean p5, String p6, String p7, App p8, Page p9, BridgeCallback p10, ApiContext p11) { return null; }

    /**
     * Same parameters as getAuthorize, plus one more JSONObject between the BridgeCallback and the
     * ApiContext.
     */
    public Object getAuthCode(String p0, JSONArray p1, JSONObject p2, String p3, String p4, Boolean p5, String p6, String p7, App p8, Page p9, BridgeCallback p10, JSONObject p11, ApiContext p12) { return null; }

    public Object getAuthUserInfo(JSONArray p0, JSONObject p1, Boolean p2, App p3, String p4, ApiContext p5, BridgeCallback p6) { return null; }

    /**
     * getBusinessAuth and getComponentAuth take the same ten parameter types in the same order,
     * which is getAuthorize's list without its two strings after the Boolean.
     */
    public Object getBusinessAuth(String p0, JSONArray p1, JSONObject p2, String p3, String p4, Boolean p5, App p6, Page p7, BridgeCallback p8, ApiContext p9) { return null; }

    public Object getComponentAuth(String p0, JSONArray p1, JSONObject p2, String p3, String p4, Boolean p5, App p6, Page p7, BridgeCallback p8, ApiContext p9) { return null; }

    public Object showAuthGuide(String p0, String p1, String p2, String p3, String p4, App p5, BridgeCallback p6) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
