package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.util.Pair;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import java.util.Map;

public class AppRequestParams {

    public Pair<String,String> mainRequest;

    public Map<String,String> extRequest;

    public Bundle startParams;

    public boolean notOnline;

    public Object needLogin;

    public UpdateAppParam updateAppParam;

    public boolean needCache;

    public Object params;

    public Object mainRequestType;

    public String oriUrl;

    public Object templateId;
}
