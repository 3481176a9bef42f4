/*
 * Declares the user-track calls the container makes. Page calls take the page as a plain Object,
 * so no page type is fixed by this interface. All but three methods return a boolean, while error,
 * addData2Performance and monitorBusiness return nothing. Only monitorBusiness takes the typed
 * ariver Page, together with the API name, its params and its result.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Sends the container's user-track events: page appear/disappear and its properties, control hits,
 * custom events, errors and performance data. The host sets it.
 */
public interface ITriverMonitorProxy extends Proxiable {

    boolean pageAppear(Object page);

    boolean pageDisappear(Object page);

    boolean skipPage(Object page);

    boolean updatePageName(Object page, String pageName);

    boolean updatePageUrl(Object page, String url);

    boolean updatePageUtparam(Object page, String param);

    boolean updatePageProperties(Object page, Map<String, String> params);

    boolean updateNextPageProperties(Object page, Map<String, String> params);

    boolean updateNextPageUtparam(Object page, String param);

    boolean controlHit(String controlName, Map<String, String> params);

    boolean customAdvance(String eventId, String pageName, String arg1, String arg2, String arg3,
                          Map<String, String> args, Map<String, Object> runtimeInfo);

    /**
     * Unlike the other report calls, an error is keyed by an app id string rather than by a page
     * or App object.
     */
    void error(String appId, String errCode, String errMsg, Map<String, Object> apiParams, Map<String, Object> errParams);

    void addData2Performance(App app, String key, String value);

    void monitorBusiness(JSONObject params, String apiName, Page page, JSONObject result);
}
