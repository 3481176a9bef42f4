// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.mtop): the kernel is not had here.
package com.alibaba.ariver.app.api.mtop;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** One mtop call of a mini app: api, version, data, headers and the call's options. */
public class SendMtopParams {

    public final String appId;

    public final Bundle startParams;

    public String api;

    public String v;

    public String method;

    public String ttid;

    public String mpHost;

    public boolean needLogin;

    public boolean needAuth;

    public boolean ignoreAuth;

    public boolean isAddISVHeader;

    private final Map<String, String> mData = new HashMap<>();

    private final Map<String, String> mExtraData = new HashMap<>();

    private Map<String, String> mHeaders = new HashMap<>();

    public SendMtopParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public void addData(String key, String value) {
        mData.put(key, value);
    }

    public Map<String, String> getDataMap() {
        return mData;
    }

    /** Extra values that go with the call but not into its data. */
    public void addExtraDara(String key, String value) {
        mExtraData.put(key, value);
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /** Replaces the headers with a copy of the given ones. */
    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
