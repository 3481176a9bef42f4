package com.taobao.wopccore.wopcsdk.h5;

import com.taobao.wopccore.common.ApiType;

/**
 * One open-platform call from a page: which plugin and method, for which app, with what
 * parameters (a JSON string).
 */
public class WopcParams {
    public String apiName;
    public String methodName;
    public String appKey;
    public String eventName;
    public boolean isAsync;
    public String methodParam;
    public ApiType apiType;

    /** The full API name, plugin and method joined by a dot, e.g. "Tida.server.getMtop". */
    public String getName() {
        return apiName + "." + methodName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getEventName() {
        return eventName;
    }
}
