package com.alibaba.triver.kit.api.model;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * One mtop request of the mini-app container: the api, its version and flags, and the data that
 * toMap gives. appId and startParams are those of the app that sends it.
 */
public abstract class RequestParams {

    public String api;
    public String version;
    public boolean needLogin;
    public boolean needEncode;
    public String appId;
    public Bundle startParams;
    public List<String> ignoreParams;

    public RequestParams() {
    }

    public RequestParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public String getAppId() {
        return appId;
    }

    public abstract Map<String, Object> toMap();
}
