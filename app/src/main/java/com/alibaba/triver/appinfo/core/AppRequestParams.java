package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.util.Pair;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/**
 * One app-info request: the main app (id, version), further apps to ask for at once, the start
 * params and URL of the app, and whether the answer is stored.
 */
public class AppRequestParams {

    public Pair<String,String> mainRequest;

    public Map<String,String> extRequest;

    public Bundle startParams;

    public boolean notOnline;

    public boolean needLogin;

    public UpdateAppParam updateAppParam;

    public boolean needCache;

    public JSONObject params;

    public String mainRequestType;

    public String oriUrl;

    public String templateId;

    public AppRequestParams() {
    }

    public AppRequestParams(UpdateAppParam updateAppParam) {
        this.updateAppParam = updateAppParam;
    }
}
