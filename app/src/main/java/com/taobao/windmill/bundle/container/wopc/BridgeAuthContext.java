/*
 * Carries one bridge call (bridge, method and parsed options) through the asynchronous
 * authorization flow. Domain, app key and URL come from the stored app key, while subclasses
 * supply the context and the success and failure callbacks.
 */
package com.taobao.windmill.bundle.container.wopc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.AsyncAuthContext;

public abstract class BridgeAuthContext extends AsyncAuthContext {
    public String bridge;
    public String method;
    public JSONObject params;
    private Context mContext;
    private String mAppKey;

    public BridgeAuthContext(Context context, String appKey) {
        mAppKey = appKey;
        mContext = context;
    }

    @Override
    public String getDomain() {
        return "snipcode.taobao.com";
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getUrl() {
        return "http://snipcode.taobao.com/" + mAppKey;
    }
}
